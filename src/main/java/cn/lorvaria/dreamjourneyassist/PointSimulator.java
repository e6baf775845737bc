/*
 * Hands BaseFragmentActivity three fragments in list order, PersonaPage, MagicPage and then
 * FactionPage, with a fixed title.
 */
package cn.lorvaria.dreamjourneyassist;

import android.support.v4.app.Fragment;

import cn.lorvaria.dreamjourneyassist.fragment.FactionPage;
import cn.lorvaria.dreamjourneyassist.fragment.MagicPage;
import cn.lorvaria.dreamjourneyassist.fragment.PersonaPage;

import java.util.ArrayList;

/**
 * The three level calculators: character experience, cultivation and school skills.
 */
public class PointSimulator extends BaseFragmentActivity {

	@Override
	public ArrayList<Fragment> setFragmentList() {
		// A new list with new fragment instances is built on every call.
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		list.add(new PersonaPage());
		list.add(new MagicPage());
		list.add(new FactionPage());
		return list;
	}

	@Override
	public String settitle() {
		return "模拟器";
	}
}
