/*
 * Inflates clickers_item only when no recycled row is given, then fills the question and answer
 * TextViews from the Answer at that position. DataAdapter supplies the count, the item and the id.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.R;
import cn.lorvaria.dreamjourneyassist.data.Answer;

import java.util.List;

/**
 * A question and its answer per row.
 */
public class ClickersAdapter extends DataAdapter<Answer> {

	public ClickersAdapter(Context context, List<Answer> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.clickers_item, null);
		}
		// Both texts are set on every call, so a recycled row never keeps the previous answer.
		Answer answer = list.get(position);
		((TextView) ViewHolder.get(convertView, R.id.tv_question)).setText(answer.getQuestion());
		((TextView) ViewHolder.get(convertView, R.id.tv_answer)).setText(answer.getAnswer());
		return convertView;
	}
}
