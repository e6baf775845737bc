/*
 * Builds every cell from scratch, sets the NewsRaiders title, and asks MainApplication.IMAGE_CACHE
 * to load the litpic URL into the cell's ImageView. A picture already in the 40-entry memory cache
 * is used from there; any other is fetched through the Volley queue. Count and item lookup come
 * from DataAdapter.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.MainApplication;
import cn.lorvaria.dreamjourneyassist.R;
import cn.lorvaria.dreamjourneyassist.data.NewsRaiders;

import java.util.List;

/**
 * Grid of articles: a picture and a title per cell.
 */
public class TongYongAdapter extends DataAdapter<NewsRaiders> {

	public TongYongAdapter(Context context, List<NewsRaiders> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// a new cell each time, as in zhuboAdapter, so a late picture never lands in a reused cell
		View cell = View.inflate(context, R.layout.tongyong_item, null);
		NewsRaiders news = list.get(position);
		((TextView) ViewHolder.get(cell, R.id.tv_tongyong_title)).setText(news.getTitle());
		// Needs MainApplication.onCreate to have set the loader; a picture that is not cached
		// arrives later on the main thread.
		MainApplication.IMAGE_CACHE.get(news.getLitpic(), (ImageView) ViewHolder.get(cell, R.id.iv_tongyong_pic));
		return cell;
	}
}
