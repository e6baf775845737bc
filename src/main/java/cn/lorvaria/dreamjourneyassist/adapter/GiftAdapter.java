/*
 * Inflates gift_list_item only when no row is recycled, then writes the name and content of the
 * GiftData at that position. Counting and item lookup come from DataAdapter.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.R;
import cn.lorvaria.dreamjourneyassist.data.GiftData;

import java.util.List;

/**
 * Gift rows: each gift's name and content.
 */
public class GiftAdapter extends DataAdapter<GiftData> {

	public GiftAdapter(Context context, List<GiftData> list, ListView listView) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gift_list_item, null);
		}
		// Both TextViews are rewritten on every call, so recycled rows carry no old text.
		GiftData gift = list.get(position);
		((TextView) ViewHolder.get(convertView, R.id.tv_gift_name)).setText(gift.getName());
		((TextView) ViewHolder.get(convertView, R.id.tv_gift_content)).setText(gift.getContent());
		return convertView;
	}
}
