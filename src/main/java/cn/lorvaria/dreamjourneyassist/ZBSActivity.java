/*
 * Hosts a tab strip over a JazzyViewPager whose pages come from PagerSlidingTabZBSAdapter, plus a
 * back button and two search entries that open SearchPage with a fixed type id. onCreate first
 * builds the adapter, then initView binds it to the pager and the strip, then setTabsValue styles
 * the strip. This order is needed because each step reads fields set by the step before: initView
 * needs the adapter, and setTabsValue needs the DisplayMetrics that initView stores.
 */
package cn.lorvaria.dreamjourneyassist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.adapter.PagerSlidingTabZBSAdapter;
import cn.lorvaria.dreamjourneyassist.view.JazzyViewPager;
import cn.lorvaria.dreamjourneyassist.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class ZBSActivity extends BaseActivity {
	private PagerSlidingTabZBSAdapter adapter;
	private JazzyViewPager viewPaper;
	private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;
	private ImageView ivBack;// 定位到控件id
	private Button btn_search;
	private TextView tv_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_raiders_list);
		// 该方法为setContentViedw之后
		adapter = new PagerSlidingTabZBSAdapter(getSupportFragmentManager());
		initView();
		initClick();
		// 设置控件样式及相关数值
		setTabsValue();
	}

	// 定位相关控件
	private void initView() {
		dm = getResources().getDisplayMetrics();
		viewPaper = (JazzyViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ivBack = (ImageView) findViewById(R.id.btn_back_newsraiders);
		btn_search = (Button) findViewById(R.id.btn_search);// 搜索模块切换
		tv_search = (TextView) findViewById(R.id.tv_search);// 搜索模块切换
		
		viewPaper.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPaper.setAdapter(adapter);
		// The strip is attached only after the pager has its adapter.
		tabs.setViewPager(viewPaper);
		viewPaper.setCurrentItem(0);//首次进入改activity
		// Up to two pages on each side of the current one stay alive.
		viewPaper.setOffscreenPageLimit(2);//设置缓存页面
	}

	// 搜索与返回的点击事件
	private void initClick() {
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZBSActivity.this, SearchPage.class);
				// Both search entries send the same fixed typeid and type extras.
				intent.putExtra("typeid", 7111);
				intent.putExtra("type", "typeid");
				startActivity(intent);

			}
		});
		tv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZBSActivity.this, SearchPage.class);
				intent.putExtra("typeid", 7111);
				intent.putExtra("type", "typeid");
				startActivity(intent);

			}
		});
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 配置tab控件的名称、样式等配置
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线的颜色
		tabs.setDividerColor(Color.parseColor("#ececec"));
		// 设置Tab文字的颜色
		tabs.setTextColor(Color.BLACK);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#00008bd3"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#ff008bd3"));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/***********************
	 * 友盟的回调方法
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same page name as onPageStart in onResume.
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
