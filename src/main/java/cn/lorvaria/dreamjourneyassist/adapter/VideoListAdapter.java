/*
 * Binds a list of video URL strings to list rows, one string per row.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.lorvaria.dreamjourneyassist.R;

import java.util.List;

/**
 * One row per video URL; the item is the URL.
 */
public class VideoListAdapter extends ArrayAdapter<String> {

	public VideoListAdapter(Context context, List<String> list) {
		// No text-view id is passed, so ArrayAdapter requires video_list_item to be a TextView
		// itself and fills it with each string's toString().
		super(context, R.layout.video_list_item, list);
	}
}
