/*
 * Supplies an eight-tab ViewPager in which every page is a CareerFragment that differs only in its
 * "typeid" integer argument. Position is the only link between a label in titles and the case in
 * getItem that builds its page, so the two must be reordered together. Each page is created on its
 * first request, given its argument bundle and cached in a field, so repeated requests return the
 * same instance.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dreamjourneyassist.fragment.CareerFragment;

public class PagerSlidingTabNewsAdapter extends
		FragmentPagerAdapter {

	private CareerFragment datang;//大唐官府
	private CareerFragment fangcun;//方寸山
	private CareerFragment shituo;//狮驼岭
	private CareerFragment yincaodifu;//阴曹地府
	private CareerFragment putuo;//普陀山
	private CareerFragment longgong;//龙宫
	private CareerFragment mowang;//魔王寨
	private CareerFragment huasheng;//化生寺
	
	
	/**
	 * getCount reads this length, which limits the positions getItem is asked for to 0..7.
	 */
	private final String[] titles = {  "大唐官府",  "方寸山",  "狮驼岭",    "阴曹地府", "普陀山", "龙宫",  "魔王寨",  "化生寺"};
	

	public PagerSlidingTabNewsAdapter(FragmentManager fm) {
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

		// The typeid values do not rise with position, so each case pairs its own number with its
		// field; moving a case means moving its number with it.
		switch (position) {
		case 0:
			if (datang == null) {
				datang = new CareerFragment();
				Bundle b = new Bundle();
				b.putInt("typeid", 23358);
				datang.setArguments(b);
			}
			return datang ;
		case 1:
			if (fangcun == null) {
				fangcun = new CareerFragment();
				Bundle b = new Bundle();
				b.putInt("typeid", 23364);
				fangcun.setArguments(b);
			}
			return fangcun ;
		case 2:
			if (shituo == null) {
				shituo = new CareerFragment();
				Bundle b = new Bundle();
				b.putInt("typeid", 23360);
				shituo.setArguments(b);
			}
			return shituo ;
		case 3:
			if (yincaodifu == null) {
				yincaodifu = new CareerFragment();
				Bundle b = new Bundle();
				b.putInt("typeid", 23362);
				yincaodifu.setArguments(b);
			}
			return yincaodifu ;
		case 4:
			if (putuo == null) {
				putuo =new CareerFragment();
				Bundle b = new Bundle();
				b.putInt("typeid", 23368);
				putuo.setArguments(b);
			}
			return putuo ;
		case 5:
			if (longgong == null) {
				longgong =new CareerFragment();
				Bundle b = new Bundle();
				b.putInt("typeid", 23366);
				longgong.setArguments(b);
			}
			return longgong ;
		case 6:
			if (mowang == null) {
				mowang =new CareerFragment();
				Bundle b = new Bundle();
				b.putInt("typeid", 34836);
				mowang.setArguments(b);
			}
			return mowang ;
		case 7:
			if (huasheng == null) {
				huasheng =new CareerFragment();
				Bundle b = new Bundle();
				b.putInt("typeid", 37662);
				huasheng.setArguments(b);
			}
			return huasheng ;
		}

		// Returned only for a position outside 0..7.
		return null;
	}
}
