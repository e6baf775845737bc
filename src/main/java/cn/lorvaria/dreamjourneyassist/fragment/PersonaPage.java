/*
 * Computes the experience needed to go from a current level to a target level by summing per-level
 * costs from a fixed table, with levels capped at 80. The layout comes from loadLayout, the views
 * are looked up on the inherited v in intview, and the listeners are attached in intListen. The
 * focus listeners tidy each level field, the get button checks both fields before summing, and
 * reset clears the two inputs and the result.
 */
package cn.lorvaria.dreamjourneyassist.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.lorvaria.dreamjourneyassist.R;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class PersonaPage extends BaseFragment{
	private Button reset;
	private Button get;
	private String low;
	private String now;
	private EditText lowlevel;
	private EditText nowlevel;
	private EditText result;
	/**
	 * Running total, held in a long and set back to 0 at the start of each calculation.
	 */
	private long resultjy;
	// 每一级升到下一级所需的经验
	private int[] jArry= {140,320,540,800,1100,1440,1820,2240,2700,3400,
			4180,5040,7800,9800,12000,14400,
			17000,19800,22800,24800,26880,29040,31280,33600,36000,
			38480,41040,43680,46400,72000,88343,111827,142270,179695,
			224216,275988,335196,402039,476726,559474,650502,750032,858288,
			975494,1101874,1237651,1383049,1538290,1703594,1879183,2065274,2262085,2469833,
			2688732,2918997,3160840,3414472,3680104,3957942,8600810,8876107,9441295,10509341,
			12327837,15176449,19365579,25235611,33156489,43527489,61286545,62304202,63611961,65402204,
			67890267,71312460,75924989,82003304,89841688,99752981};
	
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("PersonaPage");
		StatService.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PersonaPage");
		StatService.onResume(this);
	}

	@Override
	public void intview() {
		lowlevel = (EditText)v.findViewById(R.id.lowlevel);
		nowlevel = (EditText)v.findViewById(R.id.nowlevel);
		
		result = (EditText)v.findViewById(R.id.jinyaned);
		get = (Button)v.findViewById(R.id.get);
		reset = (Button)v.findViewById(R.id.reset);
	}
	
	@Override
	public void intListen() {
		lowlevel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{
					// Puts back the hint saved in the tag when focus was gained; this depends on
					// the focus-gain branch having run first.
					lowlevel.setHint(lowlevel.getTag().toString());
					if(lowlevel.getText().toString() != null && !lowlevel.getText().toString().equals(""))
					{
						// Only exactly "0" becomes 1, and any value above 80 becomes 80, which
						// keeps the entry inside the range the table covers.
						if(lowlevel.getText().toString().equals("0"))
						{
							lowlevel.setText("1");
						}
						if(Integer.valueOf(lowlevel.getText().toString()) > 80)
						{
							lowlevel.setText("80");
						}
					}
				}
				else
				{
					// Keeps the hint in the tag and blanks it while the field is being edited.
					String hint = lowlevel.getHint().toString();
					lowlevel.setTag(hint);
					lowlevel.setHint("");
					if(lowlevel.getText().toString() != null && !lowlevel.getText().toString().equals(""))
					{
						if(lowlevel.getText().toString().equals("0"))
						{
							lowlevel.setText("1");
						}
						if(Integer.valueOf(lowlevel.getText().toString()) > 80)
						{
							lowlevel.setText("80");
						}
					}
				}
			}
		});
		
		// Same hint handling and clamping as for lowlevel.
		nowlevel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{
					nowlevel.setHint(nowlevel.getTag().toString());
					if(nowlevel.getText().toString() != null && !nowlevel.getText().toString().equals(""))
					{
						if(nowlevel.getText().toString().equals("0"))
						{
							nowlevel.setText("1");
						}
						if(Integer.valueOf(nowlevel.getText().toString()) > 80)
						{
							nowlevel.setText("80");
						}
					}
				}
				else
				{
					String hint = nowlevel.getHint().toString();
					nowlevel.setTag(hint);
					nowlevel.setHint("");
					if(nowlevel.getText().toString() != null && !nowlevel.getText().toString().equals(""))
					{
						if(nowlevel.getText().toString().equals("0"))
						{
							nowlevel.setText("1");
						}
						if(Integer.valueOf(nowlevel.getText().toString()) > 80)
						{
							nowlevel.setText("80");
						}
					}
				}
			}
		});
		
		reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lowlevel.setText("");
				nowlevel.setText("");
				result.setText("");
			}
		});
		
		get.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Each press starts from a zero total and an empty result, so a rejected
						// entry leaves nothing stale on screen.
						resultjy = 0;
						result.setText("");
						low =  lowlevel.getText().toString().trim();
						now =  nowlevel.getText().toString().trim();
						
						if(low == null || low.equals("") || now == null || now.equals(""))
						{
							Toast.makeText(getActivity(), "需求请填完整", Toast.LENGTH_SHORT).show();
						}
						else if(Integer.valueOf(low) > 80 || Integer.valueOf(now) > 80)
						{
							// The range check runs before the order check; each rejected entry
							// clears both level fields.
							Toast.makeText(getActivity(), "等级不能高于最大等级", Toast.LENGTH_SHORT).show();
							lowlevel.setText("");
							nowlevel.setText("");
						}
						else if(Integer.valueOf(low) >= Integer.valueOf(now))
						{
							// Equal levels are rejected as well, because there would be no steps
							// to sum.
							Toast.makeText(getActivity(), "目标等级不能小于当前等级", Toast.LENGTH_SHORT).show();
							lowlevel.setText("");
							nowlevel.setText("");
						}
						else
						{
							// 当前等级 0 (或 00) 按 1 计, 与失去焦点时相同
							if(Integer.valueOf(low) == 0)
							{
								low = "1";
								lowlevel.setText(low);
							}
							// 累加当前等级到目标等级之间每级所需经验
							for(int i = Integer.valueOf(low)-1 ; i<Integer.valueOf(now)-1 ; i++)
							{
								// Adds one table entry per level step, for indices low-1 up to
								// now-2. For example, low 0 and now 1 pass the order check, low
								// then becomes 1, and the loop runs zero times, so the result is
								// 0.
								resultjy += jArry[i];
							}
							result.setText(resultjy+"");
						}
					}
				});
		
	}
	
	@Override
	public void setView() {
		// Copies the trimmed field texts into low and now; the get button reads them again itself
		// on each press.
		low =  lowlevel.getText().toString().trim();
		now =  nowlevel.getText().toString().trim();
	}

	@Override
	public View loadLayout() {
		return View.inflate(getActivity(), R.layout.personlayout, null);
	}

}
