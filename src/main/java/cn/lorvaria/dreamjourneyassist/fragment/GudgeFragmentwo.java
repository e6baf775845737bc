/*
 * Builds the second menu page: tiles that open guide, story and gift screens, logging an analytics
 * event for most of them. onCreateView inflates the layout, plays a horizontal flip animation on
 * API 14 and above, takes the shared request queue from MainApplication and calls initView.
 * initView finds the tiles, hides one of them for two channel values and registers this fragment
 * as the click listener of every tile. onClick plays the tap animation and, in its callback,
 * matches the view by reference to choose the screen to start.
 */
package cn.lorvaria.dreamjourneyassist.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.lorvaria.dreamjourneyassist.CareerRaidersPage;
import cn.lorvaria.dreamjourneyassist.MainApplication;
import cn.lorvaria.dreamjourneyassist.NewGiftPage;
import cn.lorvaria.dreamjourneyassist.R;
import cn.lorvaria.dreamjourneyassist.SpecialRedersPage;
import cn.lorvaria.dreamjourneyassist.ZhuBoFragment;
import cn.lorvaria.dreamjourneyassist.util.ButtonClickAnimationUtil;
import cn.lorvaria.dreamjourneyassist.util.StringUtils;
import cn.lorvaria.dreamjourneyassist.util.SwitchAnimationUtil;

import com.android.volley.RequestQueue;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * 梦旅辅助界面
 * 
 */
public class GudgeFragmentwo extends Fragment implements View.OnClickListener {

	private LinearLayout layoutBsk;
	private LinearLayout layoutZbdz;
	private LinearLayout layoutSsb;
	private LinearLayout layoutMjxy;
	/**
	 * The gift tile; initView hides it for two channel values.
	 */
	private LinearLayout layoutQcjm;
	private LinearLayout layoutDyfz;
	private LinearLayout layoutZxxw;
	private LinearLayout layoutMpgl;
	private LinearLayout layoutZxjq;

	/**
	 * Root of the menu layout; initView finds every tile inside it.
	 */
	private View secondView;

	private RequestQueue queue;

	public static String data = "";
	private String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with no parent; the returned view is attached by the fragment manager.
		secondView = View.inflate(getActivity(), R.layout.second_menu, null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			SwitchAnimationUtil util = new SwitchAnimationUtil();
			util.startAnimation(secondView, SwitchAnimationUtil.AnimationType.FLIP_HORIZON);
		}
		queue = MainApplication.queue;
		initView();

		return secondView;

	}

	private void initView() {
		layoutBsk = (LinearLayout) secondView.findViewById(R.id.layout_bsk);
		layoutZbdz = (LinearLayout) secondView.findViewById(R.id.layout_zbdz);
		layoutSsb = (LinearLayout) secondView.findViewById(R.id.layout_ssb);
		layoutMjxy = (LinearLayout) secondView.findViewById(R.id.layout_mjxy);
		layoutQcjm = (LinearLayout) secondView.findViewById(R.id.layout_qcjm);
		layoutDyfz = (LinearLayout) secondView.findViewById(R.id.layout_dyfz);
		layoutZxxw = (LinearLayout) secondView.findViewById(R.id.layout_zxxw);
		layoutMpgl = (LinearLayout) secondView.findViewById(R.id.layout_mpgl);
		layoutZxjq = (LinearLayout) secondView.findViewById(R.id.layout_zxjq);
		// The null check comes first because getMetaValue may return null. After it, the value is
		// compared with two channel names in turn.
		if (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL") != null
				&& (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("anzhi") || StringUtils.getMetaValue(
						getActivity(), "UMENG_CHANNEL").equals("oppo"))) {
			// INVISIBLE rather than GONE, so the tile keeps its space and the other tiles keep
			// their positions.
			layoutQcjm.setVisibility(View.INVISIBLE);
		}
		layoutBsk.setOnClickListener(this);
		layoutZbdz.setOnClickListener(this);
		layoutSsb.setOnClickListener(this);
		layoutMjxy.setOnClickListener(this);
		layoutQcjm.setOnClickListener(this);
		layoutDyfz.setOnClickListener(this);
		layoutMpgl.setOnClickListener(this);
		layoutZxjq.setOnClickListener(this);
		layoutZxxw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Navigation runs only in the animation callback, and its v is compared by reference with
		// the stored layouts.
		ButtonClickAnimationUtil.animateClickView(v, new ButtonClickAnimationUtil.ClickAnimation() {
			@Override
			public void onClick(View v) {
				if (v == layoutBsk) {
					MobclickAgent.onEvent(getActivity(), "v24");
					Intent intent = new Intent(getActivity(), SpecialRedersPage.class);
					// SpecialRedersPage serves two tiles and is told which content to show by the
					// sid and title extras, which differ between them.
					intent.putExtra("sid", 37004);
					intent.putExtra("title", "变身卡");
					startActivity(intent);
					
				} else if (v == layoutZbdz) {
					MobclickAgent.onEvent(getActivity(), "v13");
					startActivity(new Intent(getActivity(), CareerRaidersPage.class));
				} else if (v == layoutSsb) {
					MobclickAgent.onEvent(getActivity(), "v14");
					Intent intent = new Intent(getActivity(), SpecialRedersPage.class);
					intent.putExtra("sid", 23588);
					intent.putExtra("title", "主线剧情");
					startActivity(intent);
					
				} else if (v == layoutMjxy) {
					MobclickAgent.onEvent(getActivity(), "v27");
					Intent intent = new Intent(getActivity(), ZhuBoFragment.class);
					startActivity(intent);
					
				} else if (v == layoutQcjm) {
					// This tile starts its screen without logging an analytics event, unlike the
					// other branches.
					startActivity(new Intent(getActivity(), NewGiftPage.class));
				}
			}
		});
	}

	/**
	 * The page name must match the one in onResume so that the analytics start and end calls pair
	 * up.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd("GudgeFragmentwo");
		// 百度统计
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("GudgeFragmentwo");
		// 百度统计
		StatService.onResume(this);
	}

}
