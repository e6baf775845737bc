/*
 * Builds the same screen as RaidersPageCore, but its pages come from
 * PagerSlidingTabAdvancedMatchAdapter: the news_raiders_list layout, a styled tab strip over a
 * Tablet-effect pager, a back image and two search views. Setup in onCreate runs in a fixed order:
 * adapter, then view binding, then click handlers, then strip styling. Statistics go out under the
 * page name RaidersPage, the same name RaidersPageCore uses, so both screens report under one
 * name.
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

import cn.lorvaria.dreamjourneyassist.adapter.PagerSlidingTabAdvancedMatchAdapter;
import cn.lorvaria.dreamjourneyassist.view.JazzyViewPager;
import cn.lorvaria.dreamjourneyassist.view.JazzyViewPager.TransitionEffect;
import cn.lorvaria.dreamjourneyassist.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class RaidersPageMatch extends BaseActivity {

	private PagerSlidingTabAdvancedMatchAdapter adapter;
	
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
         // initView sets this adapter on the pager, so it has to be created first.
         adapter = new PagerSlidingTabAdvancedMatchAdapter(getSupportFragmentManager());  
         initView();
         initClick();
         setTabsValue();
    }  

	private void initView() {
		// Kept in a field because setTabsValue converts its sizes with these metrics; calling
		// setTabsValue before initView would leave it working on a null field.
		dm = getResources().getDisplayMetrics();
		viewPaper = (JazzyViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ivBack = (ImageView) findViewById(R.id.btn_back_newsraiders);
		btn_search = (Button) findViewById(R.id.btn_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		
		viewPaper.setTransitionEffect(TransitionEffect.Tablet);
		viewPaper.setAdapter(adapter);
		tabs.setViewPager(viewPaper);
		// Page 0 is the first tab; the strip was bound just before this, after the pager had
		// received its adapter.
		viewPaper.setCurrentItem(0);
		viewPaper.setOffscreenPageLimit(2);
	}
	
	private void initClick() {
		
		btn_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RaidersPageMatch.this,
						SearchPage.class);
				// These extras match the text view's handler exactly, so the button and the text
				// view lead to the same search.
				intent.putExtra("typeid",7111);
				intent.putExtra("type", "typeid");
				startActivity(intent);
			}
		});
		
		tv_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RaidersPageMatch.this,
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
		// A 0 dp underline is 0 px at every density, and the 3 dp indicator is 9 px at density 3.0
		// (3 × 3.0, truncated by the cast).
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		tabs.setIndicatorHeight((int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, dm)));
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// The alpha byte 00 leaves the indicator invisible, while the selected tab's text, in the
		// same blue at alpha ff, stays visible.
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
