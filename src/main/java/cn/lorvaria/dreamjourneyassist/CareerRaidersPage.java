/*
 * Gives TabPage its tab adapter, built on this activity's support fragment manager;
 * TabPage.onCreate asks for it before building the pager.
 */
package cn.lorvaria.dreamjourneyassist;

import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dreamjourneyassist.adapter.PagerSlidingTabNewsAdapter;

/**
 * 门派攻略
 */
public class CareerRaidersPage extends TabPage {

	@Override
	public FragmentPagerAdapter setAdapter() {
		return new PagerSlidingTabNewsAdapter(getSupportFragmentManager());
	}
}
