/*
 * onCreate asks the subclass for its adapter first, then binds it to the JazzyViewPager and tab
 * strip, wires the search and back controls, and styles the tabs. The order matters because both
 * initView and the search listener read the adapter field. The analytics page name is the runtime
 * subclass's simple name, so each subclass reports under its own name.
 */
package cn.lorvaria.dreamjourneyassist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import cn.lorvaria.dreamjourneyassist.view.JazzyViewPager;
import cn.lorvaria.dreamjourneyassist.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * A tabbed page like ZBSActivity over the tab adapter the subclass gives. It opens at the
 * "fragmentPosition" extra (0 without it); the search controls search the current tab's typeid.
 */
public abstract class TabPage extends BaseActivity {
	private FragmentPagerAdapter adapter;
	private JazzyViewPager viewPaper;
	private PagerSlidingTabStrip tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_raiders_list);
		// Has to run before initView, which hands this field to the pager; it is called once per
		// creation.
		adapter = setAdapter();
		initView();
		initClick();
		setTabsValue();
	}

	/**
	 * Called once from onCreate after setContentView. The implementations build their adapter on
	 * getSupportFragmentManager().
	 */
	public abstract FragmentPagerAdapter setAdapter();

	private void initView() {
		viewPaper = (JazzyViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPaper.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPaper.setAdapter(adapter);
		// Set after the adapter, so the requested page exists when it is selected.
		viewPaper.setCurrentItem(getIntent().getIntExtra("fragmentPosition", 0));
		tabs.setViewPager(viewPaper);
		// Keeps two pages on each side of the current one alive, so neighbouring tabs are not
		// rebuilt on every swipe.
		viewPaper.setOffscreenPageLimit(2);
	}

	private void initClick() {
		View.OnClickListener search = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TabPage.this, SearchPage.class);
				// The fragment at the current page must carry arguments; getInt gives 0 when they
				// lack the typeid key.
				intent.putExtra("typeid", adapter.getItem(viewPaper.getCurrentItem()).getArguments().getInt("typeid"));
				// SearchPage uses this string as the query parameter name for the typeid value.
				intent.putExtra("type", "typeid");
				startActivity(intent);
			}
		};
		findViewById(R.id.btn_search).setOnClickListener(search);
		findViewById(R.id.tv_search).setOnClickListener(search);
		findViewById(R.id.btn_back_newsraiders).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setTabsValue() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.parseColor("#ececec"));
		tabs.setTextColor(Color.BLACK);
		// 0 dp gives a 0 px underline, so none is drawn.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 3 dp in pixels, for example 9 px at density 3.
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));
		// 16 sp in pixels, which follows the user's font scale; for example 48 px at scaledDensity
		// 3.
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// Alpha 00 makes the indicator fully transparent, so it stays invisible despite its 3 dp
		// height.
		tabs.setIndicatorColor(Color.parseColor("#00008bd3"));
		// The same RGB as the indicator but with alpha ff, so it is fully opaque.
		tabs.setSelectedTextColor(Color.parseColor("#ff008bd3"));
		tabs.setTabBackground(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
}
