/*
 * Holds the context and the list for subclasses, which implement only getView. The count is the
 * list size, and an item's id is its position, so ids change when the list is reordered.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list: the item at a position is the list's element there.
 */
public abstract class DataAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public DataAdapter(Context context, List<T> list) {
		this.context = context;
		// Kept by reference, not copied: changes made to the caller's list show up here.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
