/*
 * Shows each string of the array in the platform's simple_list_item_1 row, in array order.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The skill names in FactionPage's popup list.
 */
public class PopuAdapter extends ArrayAdapter<String> {

	public PopuAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
