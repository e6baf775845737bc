/*
 * Sums a per-level table between two levels entered by the user, each from 1 to 60, and scales the
 * sum by a count from 1 to 6 picked in a spinner. The BaseFragment hooks supply the layout, look
 * up the views and fill the spinner, and attach the listeners. The get button validates the fields
 * and computes the total, reset clears all three fields, and the focus listeners clamp each level
 * field as focus moves.
 */
package cn.lorvaria.dreamjourneyassist.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cn.lorvaria.dreamjourneyassist.R;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MagicPage extends BaseFragment {
	private EditText lowlevel, nowlevel,result;
	private Button get,reset;
	private String low,now;
	private long resultjy;
	/**
	 * 59 entries, one per step between levels 1 and 60. jArry[i] is the step from level i+1 to
	 * i+2, so index 58 is the last one read, when the target is 60.
	 */
	private int[] jArry = { 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 170,
			190, 210, 300, 350, 400, 450, 500, 550, 600, 620, 640, 660, 680,
			700, 720, 740, 760, 780, 800, 1200, 1420, 1740, 2150, 2640, 3200, 3830, 4520,
			5280, 6110, 6990, 7930, 8920, 9980, 11080, 12240, 13450, 14710, 16020, 17380,
			18790, 20240, 21750, 23300, 24890, 26350, 28220, 29950, 31720 };
	private Spinner spinner;
	private ArrayAdapter adapter;
	/**
	 * Multiplier taken from the spinner; it stays 1 until an item is selected.
	 */
	private int mCount=1;
	private List<Integer> list=new ArrayList<Integer>();
	@Override
	public View loadLayout() {
		return View.inflate(getActivity(), R.layout.magiclayout, null);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MagicPage");
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MagicPage");
		StatService.onResume(this);
	}
	@Override
	public void intview() {
		lowlevel=(EditText) v.findViewById(R.id.lowlevel);
		nowlevel=(EditText) v.findViewById(R.id.nowlevel);
		result=(EditText) v.findViewById(R.id.jinyaned);
		get=(Button) v.findViewById(R.id.get);
		reset=(Button) v.findViewById(R.id.reset);
		spinner=(Spinner) v.findViewById(R.id.spinner);
		// Values 1 to 6; spinner position p maps to list.get(p).
		list.add(1);
		list.add(2);
		list.add(3);
		list.add(4);
		list.add(5);
		list.add(6);
		adapter=new ArrayAdapter(getActivity(), R.layout.spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	@Override
	public void setView() {
		low=lowlevel.getText().toString().trim();
		now=nowlevel.getText().toString().trim();
	}

	@Override
	public void intListen() {
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				mCount=list.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		lowlevel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus restores the hint that was saved in the tag when focus was gained,
				// so the tag must be set first. Both branches change 0 to 1 and cap anything over
				// 60 at 60.
				if (!hasFocus) {
					lowlevel.setHint(lowlevel.getTag().toString());
					if (lowlevel.getText().toString() != null&&!lowlevel.getText().toString().equals("")) {
						if (lowlevel.getText().toString().equals("0")) {
							lowlevel.setText("1");
						}
						if (Integer.valueOf(lowlevel.getText().toString()) > 60) {
							lowlevel.setText("60");
						}
					}
				} else {
					String hint=lowlevel.getHint().toString();
					lowlevel.setTag(hint);
					lowlevel.setHint("");
					if (lowlevel.getText().toString() != null&&!lowlevel.getText().toString().equals("")) {
						if (lowlevel.getText().toString().equals("0")) {
							lowlevel.setText("1");
						}
						if (Integer.valueOf(lowlevel.getText().toString()) > 60) {
							lowlevel.setText("60");
						}
					}
				}
			}
		});
		// Same hint and clamping handling as lowlevel.
		nowlevel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					nowlevel.setHint(nowlevel.getTag().toString());
					if (nowlevel.getText().toString() != null&&!nowlevel.getText().toString().equals("")) {
						if (nowlevel.getText().toString().equals("0")) {
							nowlevel.setText("1");
						}
						if (Integer.valueOf(nowlevel.getText().toString()) > 60) {
							nowlevel.setText("60");
						}
					}
				} else {
					String hint=nowlevel.getHint().toString();
					nowlevel.setTag(hint);
					nowlevel.setHint("");
					if (nowlevel.getText().toString() != null&&!nowlevel.getText().toString().equals("")) {
						if (nowlevel.getText().toString().equals("0")) {
							nowlevel.setText("1");
						}
						if (Integer.valueOf(nowlevel.getText().toString()) > 60) {
							nowlevel.setText("60");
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
				resultjy=0L;
				result.setText("");
				low=lowlevel.getText().toString().trim();
				now=nowlevel.getText().toString().trim();
				// Both fields are required; because of the trim, input made only of spaces counts
				// as empty.
				if (low==null||low.equals("")||now==null||now.equals("")) {
					Toast.makeText(getActivity(), "需求请填完整", Toast.LENGTH_SHORT).show();
					return;
				}
				// Any level over 60 would read past the table, so both fields are cleared instead.
				if (Integer.valueOf(low)>60||Integer.valueOf(now)>60) {
					Toast.makeText(getActivity(), "等级不能高于最大等级", Toast.LENGTH_SHORT).show();
					lowlevel.setText("");
					nowlevel.setText("");
					return;
				}
				// Equal levels also reach the else branch, since low must be strictly below now.
				if (Integer.valueOf(low)<Integer.valueOf(now)) {
					// 当前等级 0 (或 00) 按 1 计, 与失去焦点时相同
					if (Integer.valueOf(low)==0) {
						low="1";
						lowlevel.setText(low);
					}
					// Adds jArry from index low-1 up to now-2. For example, low 1 and now 3 gives
					// 60 + 70 = 130.
					for (int i = Integer.valueOf(low)-1; i < Integer.valueOf(now)-1; i++) {
						resultjy+=jArry[i];
					}
					// Multiplies the sum by mCount and subtracts 60 per count, that is mCount ×
					// (sum − 60); a sum of 130 with count 2 gives 260 − 120 = 140.
					result.setText(resultjy*mCount-mCount*60+"");
				} else {
					Toast.makeText(getActivity(), "目标等级不能小于当前等级", Toast.LENGTH_SHORT).show();
					lowlevel.setText("");
					nowlevel.setText("");
				}
			}
		});
	}

}
