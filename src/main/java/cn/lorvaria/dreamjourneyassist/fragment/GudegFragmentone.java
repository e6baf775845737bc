/*
 * Builds the first menu page: nine tiles, each of which logs an analytics event and opens a screen
 * when tapped. onCreateView inflates the layout, plays a horizontal flip animation on API 14 and
 * above, and calls intview, which registers this fragment as the click listener of every tile.
 * onClick plays the tap animation first and picks the destination in its callback by comparing the
 * view with the stored tiles. The UMENG_CHANNEL value from StringUtils.getMetaValue changes one
 * entry: for two channel values the text view Texzhgl reads as game recommendation and the
 * layoutZhgl tile opens a different screen.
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
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.ClickersPage;
import cn.lorvaria.dreamjourneyassist.GGWebActivity;
import cn.lorvaria.dreamjourneyassist.NewsRaidersPage;
import cn.lorvaria.dreamjourneyassist.PhoneassistCollection;
import cn.lorvaria.dreamjourneyassist.PointSimulator;
import cn.lorvaria.dreamjourneyassist.R;
import cn.lorvaria.dreamjourneyassist.RaidersPage;
import cn.lorvaria.dreamjourneyassist.RaidersPageMatch;
import cn.lorvaria.dreamjourneyassist.TongYongPage;
import cn.lorvaria.dreamjourneyassist.TujianPage;
import cn.lorvaria.dreamjourneyassist.VideoPage;
import cn.lorvaria.dreamjourneyassist.ZBSActivity;
import cn.lorvaria.dreamjourneyassist.util.ButtonClickAnimationUtil;
import cn.lorvaria.dreamjourneyassist.util.StringUtils;
import cn.lorvaria.dreamjourneyassist.util.SwitchAnimationUtil;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * 梦旅辅助界面
 * 
 * 
 */
public class GudegFragmentone extends Fragment implements View.OnClickListener {
	private LinearLayout layoutSxjs;
	private LinearLayout layoutDatiqi;
	private LinearLayout layoutMoniqi;
	private LinearLayout layoutXhbtj;
	private LinearLayout layoutHdwf;
	private LinearLayout layoutSyzl;
	private LinearLayout layoutZhgl;
	private LinearLayout layoutVideo;
	private LinearLayout layoutDreamCards;
	/**
	 * Root of the menu layout; intview finds every tile inside it.
	 */
	private View fristView;
	/**
	 * Its text is rewritten for the same two channel values that change the layoutZhgl branch in
	 * onClick.
	 */
	private TextView Texzhgl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with no parent; the returned view is attached by the fragment manager.
		fristView = View.inflate(getActivity(), R.layout.first_menu, null);
		// The flip animation is used only on API 14 and above; older devices show the menu without
		// it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			SwitchAnimationUtil util = new SwitchAnimationUtil();
			util.startAnimation(fristView, SwitchAnimationUtil.AnimationType.FLIP_HORIZON);
		}
		intview();
		return fristView;
	}

	private void intview() {
		layoutXhbtj = (LinearLayout) fristView.findViewById(R.id.layout_xhbtj);
		layoutHdwf = (LinearLayout) fristView.findViewById(R.id.layout_hdwf);
		layoutSyzl = (LinearLayout) fristView.findViewById(R.id.layout_syzl);
		layoutZhgl = (LinearLayout) fristView.findViewById(R.id.layout_zhgl);
		layoutDreamCards = (LinearLayout) fristView.findViewById(R.id.layout_libao);

		layoutVideo = (LinearLayout) fristView.findViewById(R.id.layout_video);

		layoutSxjs = (LinearLayout) fristView.findViewById(R.id.layout_shuxingjisuan);
		layoutDatiqi = (LinearLayout) fristView.findViewById(R.id.layout_datiqi);
		layoutMoniqi = (LinearLayout) fristView.findViewById(R.id.layout_moniqi);
		Texzhgl = (TextView) fristView.findViewById(R.id.Tex_zhgl);
		layoutSxjs.setOnClickListener(this);
		layoutDatiqi.setOnClickListener(this);
		layoutMoniqi.setOnClickListener(this);

		layoutXhbtj.setOnClickListener(this);
		layoutHdwf.setOnClickListener(this);
		layoutSyzl.setOnClickListener(this);
		layoutZhgl.setOnClickListener(this);
		layoutDreamCards.setOnClickListener(this);
		layoutVideo.setOnClickListener(this);

		// The null check comes first because getMetaValue may return null, and equals is then
		// called only on a non-null value. Each channel value sets the same label in its own
		// check.
		if (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL") != null
				&& StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("lenovo")) {
			// 联想渠道显示游戏推荐
			Texzhgl.setText("游戏推荐");
		}
		// A second channel value that gets the same label as the one above.
		if (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL") != null
				&& StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("jifeng")) {
			// 机锋渠道显示游戏推荐
			Texzhgl.setText("游戏推荐");
		}

	}

	@Override
	public void onClick(View v) {
		// Navigation waits for the tap animation's callback. The v passed to the callback is
		// compared by reference with the stored layouts, so only those exact tiles match.
		ButtonClickAnimationUtil.animateClickView(v, new ButtonClickAnimationUtil.ClickAnimation() {
			@Override
			public void onClick(View v) {
				if (v == layoutSxjs) {
					MobclickAgent.onEvent(getActivity(), "v21");
					startActivity(new Intent(getActivity(), TongYongPage.class));// 实用服务列表
				} else if (v == layoutDatiqi) {
					MobclickAgent.onEvent(getActivity(), "v22");
					startActivity(new Intent(getActivity(), ClickersPage.class));// 答题器
				} else if (v == layoutMoniqi) {
					MobclickAgent.onEvent(getActivity(), "v23");
					startActivity(new Intent(getActivity(), PointSimulator.class));// 模拟器
				} else if (v == layoutXhbtj) {
					MobclickAgent.onEvent(getActivity(), "v11");
					// 图鉴页面
					startActivity(new Intent(getActivity(), TujianPage.class));
				} else if (v == layoutHdwf) {
					MobclickAgent.onEvent(getActivity(), "v12");
					Intent intent = new Intent(getActivity(), RaidersPageMatch.class);
					startActivity(intent);

				} else if (v == layoutSyzl) {
					MobclickAgent.onEvent(getActivity(), "v15");
					// 梦旅攻略
					startActivity(new Intent(getActivity(), RaidersPage.class));
				} else if (v == layoutZhgl) {
					MobclickAgent.onEvent(getActivity(), "v17");
					// These channel checks must stay in step with the label change in intview, so
					// the tile's text matches where it leads.
					if (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL") != null
							&& StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("lenovo")) {
						// 联想渠道打开游戏推荐
						startActivity(new Intent(getActivity(), PhoneassistCollection.class));
					} else if (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL") != null
							&& StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("jifeng")) {
						// 机锋渠道打开游戏推荐网页
						Intent intent = new Intent(getActivity(), GGWebActivity.class);
						// GGWebActivity reads its page title and address from these two extras.
						intent.putExtra("webtitle", "游戏推荐");
						intent.putExtra("weburl", "http://h5game.gfan.com/html.php?gid=7");
						startActivity(intent);
					} else {
						// Default destination for channels not matched above, using a fixed typeid
						// and title as extras.
						Intent intent = new Intent(getActivity(), NewsRaidersPage.class);
						intent.putExtra("typeid", 7111);
						intent.putExtra("title", "每日攻略");
						startActivity(intent);
					}

				} else if (v == layoutDreamCards) {
					MobclickAgent.onEvent(getActivity(), "v18");
					startActivity(new Intent(getActivity(), ZBSActivity.class));
				} else if (v == layoutVideo) {// 视频
					MobclickAgent.onEvent(getActivity(), "v19");
					Intent intent = new Intent(getActivity(), VideoPage.class);
					// VideoPage receives a fixed sid and a title as extras.
					intent.putExtra("sid", 7115);
					intent.putExtra("title", "高手视频");
					startActivity(intent);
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
		MobclickAgent.onPageEnd("GudegFragmentone");
		// 百度统计
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("GudegFragmentone");
		// 百度统计
		StatService.onResume(this);
	}
}
