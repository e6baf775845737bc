/*
 * Binds each map in the list to one row, writing String.valueOf of its nickname, time and content
 * values, so a missing key shows as the text "null". A row is inflated only when no recycled view
 * is passed in, and ViewHolder.get looks up the three TextViews.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.R;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of comments: nickname, time and content of each map CommentListActivity builds.
 */
public class AppCommentAdapter extends DataAdapter<HashMap<String, Object>> {

	public AppCommentAdapter(Context context, List<HashMap<String, Object>> list, ListView listView, String aid,
			long topicId) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> data = list.get(position);
		// A recycled row is used as it is; all three texts are rewritten below, so none of its old
		// text remains.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.app_comment_item, null);
		}
		((TextView) ViewHolder.get(convertView, R.id.tv_nickname)).setText(String.valueOf(data.get("nickname")));
		((TextView) ViewHolder.get(convertView, R.id.tv_time)).setText(String.valueOf(data.get("time")));
		((TextView) ViewHolder.get(convertView, R.id.tv_content)).setText(String.valueOf(data.get("content")));
		return convertView;
	}
}
