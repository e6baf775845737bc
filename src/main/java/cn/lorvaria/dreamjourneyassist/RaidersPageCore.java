/*
 * Shows a swipeable set of pages from PagerSlidingTabAdvancedCoreAdapter under a tab strip, with a
 * back button and two search entry points. onCreate builds the adapter, then initView binds it to
 * the pager and strip, initClick wires the buttons, and setTabsValue styles the strip. onResume
 * and onPause report the page to Umeng and Baidu statistics as a paired start and end.
 */
package cn.lorvaria.dreamjourneyassist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.adapter.PagerSlidingTabAdvancedCoreAdapter;
import cn.lorvaria.dreamjourneyassist.view.JazzyViewPager;
import cn.lorvaria.dreamjourneyassist.view.JazzyViewPager.TransitionEffect;
import cn.lorvaria.dreamjourneyassist.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * 核心
 * 
 */

public class RaidersPageCore extends BaseActivity {

	private PagerSlidingTabAdvancedCoreAdapter adapter;
	
	private JazzyViewPager viewPaper;
	private PagerSlidingTabStrip tabs;
	private ImageView ivBack;
	private Button btn_search;
	private TextView tv_search;
	private DisplayMetrics dm;

    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.news_raiders_list);  
         // The adapter must exist before initView, which sets it on the pager, and initView must
         // run before setTabsValue, which reads the dm field that initView fills.
         adapter = new PagerSlidingTabAdvancedCoreAdapter(getSupportFragmentManager());  
         initView();
         initClick();
         setTabsValue();
    }  

	private void initView() {
		dm = getResources().getDisplayMetrics();
		viewPaper = (JazzyViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ivBack = (ImageView) findViewById(R.id.btn_back_newsraiders);
		btn_search = (Button) findViewById(R.id.btn_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		
		viewPaper.setTransitionEffect(TransitionEffect.Tablet);
		viewPaper.setAdapter(adapter);
		tabs.setViewPager(viewPaper);
		viewPaper.setCurrentItem(0);
		viewPaper.setOffscreenPageLimit(2);
	}
	
	private void initClick() {
		
		btn_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RaidersPageCore.this,
						SearchPage.class);
				// Both search views start SearchPage with the same two extras: typeid 7111, and a
				// type string equal to that extra's key name.
				intent.putExtra("typeid",7111);
				intent.putExtra("type", "typeid");
				startActivity(intent);
			}
		});
		
		tv_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RaidersPageCore.this,
						SearchPage.class);
				intent.putExtra("typeid",7111);
				intent.putExtra("type", "typeid");
				startActivity(intent);
			}
		});
		
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void setTabsValue() {		
		
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.parseColor("#ececec"));
		tabs.setTextColor(Color.BLACK);
		// 0 dp converts to 0 px on any screen, so the underline gets no height, while the
		// indicator's 3 dp becomes 6 px at density 2.0.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		tabs.setIndicatorHeight((int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, dm)));
		// At scaledDensity 2.0, 16 sp gives 32.0, and the int cast drops any fraction before the
		// size reaches the strip.
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// Color.parseColor reads eight hex digits as #AARRGGBB, so this indicator has alpha 00 and
		// is fully transparent, while the selected text uses the same blue at alpha ff.
		tabs.setIndicatorColor(Color.parseColor("#00008bd3"));
		tabs.setSelectedTextColor(Color.parseColor("#ff008bd3"));
		tabs.setTabBackground(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RaidersPage"); 
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RaidersPage"); 
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

}
