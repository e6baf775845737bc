package cn.lorvaria.dreamjourneyassist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.R;
import cn.lorvaria.dreamjourneyassist.data.Answer;

import java.util.List;

/**
 * A question and its answer per row.
 */
public class ClickersAdapter extends BaseAdapter {
	private Context context;
	private List<Answer> list;

	public ClickersAdapter(Context context, List<Answer> list) {
		this.context = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.clickers_item, null);
		}
		Answer answer = list.get(position);
		((TextView) ViewHolder.get(convertView, R.id.tv_question)).setText(answer.getQuestion());
		((TextView) ViewHolder.get(convertView, R.id.tv_answer)).setText(answer.getAnswer());
		return convertView;
	}
}
