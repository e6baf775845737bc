/*
 * Calculates the copper and faction contribution needed to raise a faction skill from a current
 * level to a target level, plus the buff line the target level gives. A popup list sets type, and
 * type decides which pair of per-level tables is used. 冥想 and 强身术 use moneny and skill_bg; every
 * other item uses sh_moneny and sh_bg. The two level boxes are clamped into 1..level whenever
 * focus changes. The get button validates both boxes, sums the chosen tables over the level range
 * and writes the totals into three text views.
 */
package cn.lorvaria.dreamjourneyassist.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.dreamjourneyassist.R;
import cn.lorvaria.dreamjourneyassist.adapter.PopuAdapter;

import com.baidu.mobstat.StatService;

/**
 * 师门技能升级
 */
public class FactionPage extends BaseFragment {

	/**
	 * Type codes are only compared for equality. 1 and 3 pick the skill tables and a buff line,
	 * and 2 covers every other popup item.
	 */
	private static final int SKILL_TYPE_qs = 1; // 强身术
	private static final int SKILL_TYPE_MX = 3; // 冥想
	private static final int SH_TYPE = 2; // 其他技能（烹饪、打造等）

	private TextView choseTxt, monenyTxt, buffTxt, contributionTxt; // 返回信息
	private EditText lowlevel, nowlevel; // 目前等级 & 将来等级 输入框
	private Button reset, get; // 重置 获取 按钮
	private PopupWindow pop;
	private String low, now; // 得到输入框内容

	/**
	 * Upper bound for both boxes and the entry count of each cost table (60), so index now-1 stays
	 * within 0..59.
	 */
	private int level = 60; // 默认最大等级

	/*
	 * 每级所需铜钱与帮贡
	 */
	private int[] moneny = new int[] { 150, 270, 420, 660, 870, 1170, 1530,
			1980, 2550, 3180, 4020, 4980, 6120, 7470, 9030, 10848, 10860, 12930,
			13128, 15048, 15330, 17184, 18090, 19536, 21120, 22128, 24972,
			28068, 31464, 35148, 39144, 43464, 48156, 50232, 53196, 54576,
			58644, 59202, 64116, 64404, 69324, 70752, 74844, 77448, 80682,
			84624, 86856, 92292, 93372, 100254, 107502, 115140, 123174, 131616,
			140484, 149796, 159558, 169788, 180504, 191712 };
	/**
	 * Copper table used when type is SH_TYPE, with 60 entries indexed the same way as moneny.
	 */
	private int[] sh_moneny = new int[] { 100, 180, 280, 440, 580, 780, 1020,
			1320, 1700, 2120, 2680, 3320, 4080, 4980, 6020, 7232, 7240, 8620,
			8752, 10032, 10220, 11456, 12060, 13024, 14080, 14752, 16448,
			18712, 20976, 23432, 26096, 28976, 32104, 33488, 35464, 36384,
			39096, 39468, 42744, 42936, 46216, 47168, 49896, 51632, 53788,
			56416, 57904, 61528, 62248, 66836, 71668, 76760, 82116, 87744,
			93656, 99864, 106372, 113192, 120336, 127968 };
	/**
	 * Contribution for 冥想 and 强身术: 19 zeros, then 2 for entries 19 to 39, then 6 rising by 6 up to
	 * 120. Levels 1 to 20 sum entries 0..19, giving 2.
	 */
	private int[] skill_bg = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0,
			2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
			2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
			6, 12, 18, 24, 30, 36, 42, 48, 54, 60,
			66, 72, 78, 84, 90, 96, 102, 108, 114, 120 };
	/**
	 * Contribution for other skills: 20 zeros, 20 ones, then 3 rising by 3 up to 60. Levels 1 to
	 * 20 therefore cost 0, and 1 to 21 cost 1.
	 */
	private int[] sh_bg = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			3, 6, 9, 12, 15, 18, 21, 24, 27, 30,
			33, 36, 39, 42, 45, 48, 51, 54, 57, 60 };

	/**
	 * The calculation uses the 冥想 branch until another popup item is picked.
	 */
	private int type = SKILL_TYPE_MX;
	/**
	 * Running totals for the get handler, zeroed at the start of every click so one result never
	 * adds onto the last.
	 */
	private int resultmoney = 0, resultbg = 0;
	private String resultbuff = "";

	@Override
	public View loadLayout() {

		return View.inflate(getActivity(), R.layout.factionlayout, null);
	}

	@Override
	public void intview() {

		// The popup is built first so that pop exists before choseTxt's click listener can show
		// it.
		intPopuWindow();

		choseTxt = (TextView) v.findViewById(R.id.skill_chose);
		lowlevel = (EditText) v.findViewById(R.id.lowlevel);
		nowlevel = (EditText) v.findViewById(R.id.nowlevel);
		monenyTxt = (TextView) v.findViewById(R.id.moneny);
		buffTxt = (TextView) v.findViewById(R.id.buff);
		contributionTxt = (TextView) v.findViewById(R.id.contribution);
	}

	@Override
	public void intListen() {
		choseTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(choseTxt);
				}

			}
		});

		lowlevel.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Puts back the hint that was stashed in the tag when focus arrived, because
					// gaining focus blanks it.
					lowlevel.setHint(lowlevel.getTag().toString());
					if (lowlevel.getText().toString() != null
							&& !lowlevel.getText().toString().equals("")) {
						// Only the exact text "0" becomes "1", so "00" passes here and is handled
						// by get. Anything above level is cut down, e.g. 75 becomes 60.
						if (lowlevel.getText().toString().equals("0")) {
							lowlevel.setText("1");
						}
						if (Integer.valueOf(lowlevel.getText().toString()) > level) {
							lowlevel.setText(level + "");
						}
					}
				} else {
					// The hint is kept in the tag so it can be blanked while typing and restored
					// on focus loss.
					String s = lowlevel.getHint().toString();
					lowlevel.setTag(s);
					lowlevel.setHint("");
					if (lowlevel.getText().toString() != null
							&& !lowlevel.getText().toString().equals("")) {
						if (lowlevel.getText().toString().equals("0")) {
							lowlevel.setText("1");
						}
						if (Integer.valueOf(lowlevel.getText().toString()) > level) {
							lowlevel.setText(level + "");
						}
					}
				}
			}
		});

		nowlevel.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Same hint swap and clamping as lowlevel, applied to the target box.
					nowlevel.setHint(nowlevel.getTag().toString());
					if (nowlevel.getText().toString() != null
							&& !nowlevel.getText().toString().equals("")) {
						if (nowlevel.getText().toString().equals("0")) {
							nowlevel.setText("1");
						}
						if (Integer.valueOf(nowlevel.getText().toString()) > level) {
							nowlevel.setText(level + "");
						}
					}

				} else {
					String s = nowlevel.getHint().toString();
					nowlevel.setTag(s);
					nowlevel.setHint("");
					if (nowlevel.getText().toString() != null
							&& !nowlevel.getText().toString().equals("")) {
						if (nowlevel.getText().toString().equals("0")) {
							nowlevel.setText("1");
						}
						if (Integer.valueOf(nowlevel.getText().toString()) > level) {
							nowlevel.setText(level + "");
						}
					}
				}
			}
		});

	}

	@Override
	public void setView() {
		reset = (Button) v.findViewById(R.id.reset);
		get = (Button) v.findViewById(R.id.get);

		reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lowlevel.setText("");
				nowlevel.setText("");
				monenyTxt.setText("");
				buffTxt.setText("");
				contributionTxt.setText("");
			}
		});

		get.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Outputs are cleared before validation, so a rejected input leaves all three
				// result fields blank.
				resultmoney = 0;
				resultbuff = "";
				resultbg = 0;
				monenyTxt.setText("");
				buffTxt.setText("");
				contributionTxt.setText("");
				// trim() makes a box holding only spaces count as empty.
				low = lowlevel.getText().toString().trim();
				now = nowlevel.getText().toString().trim();

				if (low == null || low.equals("") || now == null
						|| now.equals("")) {
					Toast.makeText(getActivity(), "需求请填完整", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// 等级表只有 level 项，超出会越界
				if (Integer.valueOf(low) > level || Integer.valueOf(now) > level) {
					Toast.makeText(getActivity(), "等级不能高于最大等级",
							Toast.LENGTH_SHORT).show();
					// Out-of-range input empties both boxes, so both levels must be typed again.
					lowlevel.setText("");
					nowlevel.setText("");

					return;
				}

				// Equal levels are also rejected, so the range always holds at least one level,
				// e.g. 30 to 30 is refused.
				if (Integer.valueOf(low) >= Integer.valueOf(now)) {
					Toast.makeText(getActivity(), "目标等级不能小于当前等级",
							Toast.LENGTH_SHORT).show();
					lowlevel.setText("");
					nowlevel.setText("");
					return;
				}
				// 当前等级 0 (或 00) 按 1 计, 与失去焦点时相同
				if (Integer.valueOf(low) == 0) {
					low = "1";
					lowlevel.setText(low);
				}

				// The buff depends only on the target level, now*10. For 冥想 with now 40 it shows
				// "增加400的魔法"; other skills get a fixed line.
				if (type == SKILL_TYPE_qs) {
					buffTxt.setText("增加" + Integer.valueOf(now) * 10 + "的血气");
				} else if (type == SKILL_TYPE_MX) {
					buffTxt.setText("增加" + Integer.valueOf(now) * 10 + "的魔法");

				} else {
					buffTxt.setText("可生产对应等级的物品");

				}

				// The sum takes now-low+1 entries, starting at index low-1. 冥想 from 20 to 22 adds
				// skill_bg[19..21] = 2+2+2 = 6.
				if (type == SKILL_TYPE_MX || type == SKILL_TYPE_qs) {
					for (int i = Integer.valueOf(low) - 1; i <= Integer
							.valueOf(now) - 1; i++) {
						resultbg += skill_bg[i];
					}

					contributionTxt.setText(resultbg + "");
				} else {
					for (int i = Integer.valueOf(low) - 1; i <= Integer
							.valueOf(now) - 1; i++) {
						resultbg += sh_bg[i];
					}

					contributionTxt.setText(resultbg + "");
				}

				// The same range is summed against the copper tables. For a non-skill item from 20
				// to 22 that is 10032+10220+11456 = 31708.
				if (type == SKILL_TYPE_MX || type == SKILL_TYPE_qs) {
					for (int i = Integer.valueOf(low) - 1; i <= Integer
							.valueOf(now) - 1; i++) {
						resultmoney += moneny[i];
					}

					monenyTxt.setText(resultmoney + "");
				} else {
					for (int i = Integer.valueOf(low) - 1; i <= Integer
							.valueOf(now) - 1; i++) {
						resultmoney += sh_moneny[i];
					}

					monenyTxt.setText(resultmoney + "");
				}

			}
		});
	}

	private void intPopuWindow() {
		View popu = View.inflate(getActivity(), R.layout.poplist, null);
		final ListView populist = (ListView) popu.findViewById(R.id.list);
		// The item text alone decides type in the click listener below, so renaming an entry
		// changes which tables it uses.
		String[] itemlist = { "冥想", "烹饪技巧", "中药医理", "打造", "裁缝", "炼金",
				"强身术" };
		PopuAdapter adapter = new PopuAdapter(getActivity(), itemlist);
		populist.setAdapter(adapter);
		populist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String item = (String) populist.getItemAtPosition(position);
				choseTxt.setText(item);
				// Anything other than 冥想 or 强身术 falls through to SH_TYPE.
				if (item.equals("冥想")|| item.equals("强身术")) {
					if(item.equals("冥想"))
							type=SKILL_TYPE_MX;
					
							else {
								type=SKILL_TYPE_qs;
							}
				} else {
					type = SH_TYPE;
				}
				pop.dismiss();
			}
		});
		// Created unfocusable here; focus and outside touch are switched on below.
		pop = new PopupWindow(popu, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// 需要设置一下此参数，点击外边可消失
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		pop.setBackgroundDrawable(cd);
		pop.setFocusable(true);// 设置PopupWindow可获得焦点
		pop.setOutsideTouchable(true);// 设置PopupWindow外部可触摸

	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports page pause and resume to the Baidu mobile statistics service.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			// The null check covers calls that arrive before the popup has been built; the popup
			// is closed whenever the page stops being visible.
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
			}
		}
	}
}
