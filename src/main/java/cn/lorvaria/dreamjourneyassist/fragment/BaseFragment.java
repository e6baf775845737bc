/*
 * Fragment base that fixes the order of view construction: onCreateView inflates through
 * loadLayout, then runs intview, intListen and setView, and returns the inflated view.
 */
package cn.lorvaria.dreamjourneyassist.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page fragment that builds its view in four steps: load the layout, find views, set listeners,
 * fill values.
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * Assigned before the three later steps run, so intview, intListen and setView can find their
	 * views through it.
	 */
	protected View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = loadLayout();
		intview();
		intListen();
		setView();
		return v;
	}

	public abstract View loadLayout();

	public abstract void intview();

	public abstract void intListen();

	public abstract void setView();
}
