/*
 * Drives a two-tab ViewPager with a NewsListFragment page and a DZSPFragment page, each created on
 * its first request and cached in a field.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dreamjourneyassist.fragment.DZSPFragment;
import cn.lorvaria.dreamjourneyassist.fragment.NewsListFragment;

public class PagerSlidingTabZBSAdapter extends
		FragmentPagerAdapter {

	private NewsListFragment newsFragment;
	private DZSPFragment videoFragment;
	
	private final String[] titles = { "战况资讯", "对战视频" };

	public PagerSlidingTabZBSAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {

		switch (position) {
		case 0:
			if (newsFragment == null) {
				newsFragment = new NewsListFragment();
				Bundle b = new Bundle();
				// Besides the integer, each bundle carries the string "typeid" under the key
				// "type"; both pages use this same pair of keys with different integers.
				b.putInt("typeid", 37526);
				b.putString("type", "typeid");
				newsFragment.setArguments(b);
			}
			return newsFragment;
		case 1:
			if (videoFragment == null) {
				videoFragment = new DZSPFragment();
				Bundle b = new Bundle();
				b.putInt("typeid",41260);
				b.putString("type", "typeid");
				videoFragment.setArguments(b);
			}
			return videoFragment;
		}

		// Reached only for a position other than 0 or 1.
		return null;
	}
}
