/*
 * Hands BaseFragmentActivity a single FrushFragment whose arguments carry typeid 12, together with
 * a fixed title.
 */
package cn.lorvaria.dreamjourneyassist;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.lorvaria.dreamjourneyassist.fragment.FrushFragment;

import java.util.ArrayList;

/**
 * 实用服务: one FrushFragment over arcenumid 12.
 */
public class TongYongPage extends BaseFragmentActivity {

	@Override
	public ArrayList<Fragment> setFragmentList() {
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		FrushFragment fragment = new FrushFragment();
		// The argument is attached before the fragment is returned, so the fragment can read
		// typeid from getArguments.
		Bundle b = new Bundle();
		b.putInt("typeid", 12);
		fragment.setArguments(b);
		list.add(fragment);
		return list;
	}

	@Override
	public String settitle() {
		return "实用服务";
	}
}
