/*
 * Copies the CollectData list into a new ArrayList typed as NewsRaiders and hands that to
 * zhuboAdapter, so later changes to the caller's list do not reach the adapter.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.app.Activity;
import android.widget.ListView;

import cn.lorvaria.dreamjourneyassist.data.CollectData;
import cn.lorvaria.dreamjourneyassist.data.NewsRaiders;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites list: rows and taps as in zhuboAdapter.
 */
public class CollectAdapter extends zhuboAdapter {

	public CollectAdapter(Activity activity, List<CollectData> list, ListView listView, int type) {
		super(activity, new ArrayList<NewsRaiders>(list), listView, type);
	}
}
