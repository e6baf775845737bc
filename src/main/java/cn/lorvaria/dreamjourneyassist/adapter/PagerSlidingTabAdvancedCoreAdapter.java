/*
 * Supplies a six-tab ViewPager in which every page is a FrushFragmentType that differs only in the
 * integer stored under the "typeid" argument key. Tab labels and pages are linked only by
 * position: titles[i] labels the page that case i of getItem builds, and getCount is the length of
 * titles. Each page is created on its first request and kept in its own field, so later requests
 * for that position return the same instance.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dreamjourneyassist.fragment.FrushFragmentType;

public class PagerSlidingTabAdvancedCoreAdapter extends
		FragmentPagerAdapter {

	private FrushFragmentType petTraining;
	private FrushFragmentType equipForging;
	private FrushFragmentType battleTips;
	private FrushFragmentType secretRealm;
	private FrushFragmentType pastDream;
	private FrushFragmentType hellFormation;

	private final String[] titles = { "宠物培养", "装备打造", "对战心得", "秘境降妖",
			"前尘旧梦", "地狱阵法" };

	public PagerSlidingTabAdvancedCoreAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Any position outside 0..5 throws ArrayIndexOutOfBoundsException; the pager asks only for
		// positions below getCount.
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
			// Arguments are attached only when the instance is created, so a cached page keeps the
			// typeid it was built with.
			if (petTraining == null) {
				petTraining = new FrushFragmentType();
				Bundle b = new Bundle();
				b.putInt("typeid", 31014);
				petTraining.setArguments(b);
			}
			return petTraining;
		case 1:
			if (equipForging == null) {
				equipForging = new FrushFragmentType();
				Bundle b = new Bundle();
				b.putInt("typeid", 31016);
				equipForging.setArguments(b);
			}
			return equipForging;
		case 2:
			if (battleTips == null) {
				battleTips = new FrushFragmentType();
				Bundle b = new Bundle();
				b.putInt("typeid", 31018);
				battleTips.setArguments(b);
			}
			return battleTips;
		case 3:
			if (secretRealm == null) {
				secretRealm = new FrushFragmentType();
				Bundle b = new Bundle();
				b.putInt("typeid", 31020);
				secretRealm.setArguments(b);
			}
			return secretRealm;
		case 4:
			if (pastDream == null) {
				pastDream = new FrushFragmentType();
				Bundle b = new Bundle();
				b.putInt("typeid", 31022);
				pastDream.setArguments(b);
			}
			return pastDream;
		case 5:
			if (hellFormation == null) {
				hellFormation = new FrushFragmentType();
				Bundle b = new Bundle();
				b.putInt("typeid", 31024);
				hellFormation.setArguments(b);
			}
			return hellFormation;
		}

		// Reached only for a position outside 0..5.
		return null;
	}
}
