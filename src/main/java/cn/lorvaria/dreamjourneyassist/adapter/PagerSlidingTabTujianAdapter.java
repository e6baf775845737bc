/*
 * Provides a five-tab ViewPager whose pages are TujianFragment instances that differ only in the
 * "typeid" integer in their arguments. Each tab's fragment is built on its first request and held
 * in a field, so the pager receives the same object for a position on every call.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dreamjourneyassist.fragment.TujianFragment;

public class PagerSlidingTabTujianAdapter extends
		FragmentPagerAdapter {

	private TujianFragment beast;//珍兽
	private TujianFragment pet;//宠物
	private TujianFragment partner;//伙伴
	private TujianFragment equip;//装备
	private TujianFragment skill;//技能
	
	
	/**
	 * Five labels make getCount return 5; titles[i] must describe the page built in case i of
	 * getItem.
	 */
	private final String[] titles = {  "珍兽",  "宠物",  "伙伴",    "装备", "技能"};
	

	public PagerSlidingTabTujianAdapter(FragmentManager fm) {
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
			// The null check means creation and argument setup happen once per tab, and the typeid
			// stored here cannot change later without a new instance.
			if (beast == null) {
				beast =new TujianFragment();
				Bundle b = new Bundle();
				b.putInt("typeid", 37992);
				beast.setArguments(b);
			}
			return beast ;
		case 1:
			if (pet == null) {
				pet = new TujianFragment();
				Bundle b = new Bundle();
				b.putInt("typeid", 29902);
				pet.setArguments(b);
			}
			return pet ;
		case 2:
			if (partner == null) {
				partner = new TujianFragment();
				Bundle b = new Bundle();
				b.putInt("typeid", 29904);
				partner.setArguments(b);
			}
			return partner ;
		case 3:
			if (equip == null) {
				equip = new TujianFragment();
				Bundle b = new Bundle();
				b.putInt("typeid", 32194);
				equip.setArguments(b);
			}
			return equip ;
		case 4:
			if (skill == null) {
				skill = new TujianFragment();
				Bundle b = new Bundle();
				b.putInt("typeid", 32210);
				skill.setArguments(b);
			}
			return skill ;
			
		}

		return null;
	}
}
