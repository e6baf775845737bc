/*
 * Hands BaseFragmentActivity the two menu fragments in list order, GudegFragmentone first, and the
 * app_name string resource as its title.
 */
package cn.lorvaria.dreamjourneyassist;

import android.support.v4.app.Fragment;

import cn.lorvaria.dreamjourneyassist.fragment.GudegFragmentone;
import cn.lorvaria.dreamjourneyassist.fragment.GudgeFragmentwo;

import java.util.ArrayList;

/**
 * The home screen: the two menu pages.
 */
public class MainActivity extends BaseFragmentActivity {

	@Override
	public ArrayList<Fragment> setFragmentList() {
		// A new list with new fragment instances is built on every call.
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		list.add(new GudegFragmentone());
		list.add(new GudgeFragmentwo());
		return list;
	}

	@Override
	public String settitle() {
		return getString(R.string.app_name);
	}
}
