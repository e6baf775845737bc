/*
 * Backs a three-tab ViewPager whose pages are all FrushFragmentType instances that differ only in
 * the "typeid" integer argument. The titles array sets the tab count and the labels, and case i of
 * getItem must build the page for titles[i]. Each page is made on its first request and cached in
 * a field.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dreamjourneyassist.fragment.FrushFragmentType;

public class PagerSlidingTabAdvancedMatchAdapter extends FragmentPagerAdapter {

	private FrushFragmentType newsInfo;
	private FrushFragmentType analysis;
	private FrushFragmentType battleVideo;

	private final String[] titles = { "赛事资讯", "赛事分析", "对战视频" };

	public PagerSlidingTabAdvancedMatchAdapter(FragmentManager fm) {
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
			// The null check keeps one instance per tab, so its typeid bundle is built at most
			// once.
			if (newsInfo == null) {
				newsInfo = new FrushFragmentType();
				Bundle b = new Bundle();
				b.putInt("typeid", 37520);
				newsInfo.setArguments(b);
			}
			return newsInfo;
		case 1:
			if (analysis == null) {
				analysis = new FrushFragmentType();
				Bundle b = new Bundle();
				b.putInt("typeid", 37522);
				analysis.setArguments(b);
			}
			return analysis;
		case 2:
			if (battleVideo == null) {
				battleVideo = new FrushFragmentType();
				Bundle b = new Bundle();
				b.putInt("typeid", 37524);
				battleVideo.setArguments(b);
			}
			return battleVideo;
		}

		return null;
	}
}
