/*
 * Feeds a two-tab ViewPager with two different gift fragment classes. Each is created on its first
 * request, given a "typeid" integer argument and cached in a field for later calls.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dreamjourneyassist.fragment.LatestGiftFragment;
import cn.lorvaria.dreamjourneyassist.fragment.RecGiftFragment;

public class PagerSlidingTabGiftdapter extends
		FragmentPagerAdapter {

	private RecGiftFragment recGiftFragment;//礼包
	private LatestGiftFragment latestGiftFragment;//礼包
	/**
	 * titles[0] labels the RecGiftFragment page and titles[1] the LatestGiftFragment page,
	 * matching the cases in getItem.
	 */
	private final String[] titles = { "热门推荐", "最新礼包" };

	public PagerSlidingTabGiftdapter(FragmentManager fm) {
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

		// The result is collected in this local, so any position other than 0 or 1 goes through
		// the default branch and returns null.
		Fragment fragment = null;
		switch (position) {
		case 0:
			if (recGiftFragment == null) {
				recGiftFragment = new RecGiftFragment();
				Bundle b = new Bundle();
				b.putInt("typeid", 4277);
				recGiftFragment.setArguments(b);
			}
			fragment = recGiftFragment;
			break;
		case 1:
			if (latestGiftFragment == null) {
				latestGiftFragment = new LatestGiftFragment();
				Bundle b = new Bundle();
				b.putInt("typeid", 4365);
				latestGiftFragment.setArguments(b);
			}
			fragment = latestGiftFragment;
			break;
		default:
			break;
		}

		return fragment;
	}
}
