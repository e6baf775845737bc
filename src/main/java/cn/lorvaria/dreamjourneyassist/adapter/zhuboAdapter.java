/*
 * Renders NewsRaiders items as rows with a title, a friendly publish time and an optional icon,
 * and opens NewsDetailActivity with the tapped item's aid, title and litpic. The constructor
 * installs the click listener on the given ListView, so this adapter must be built with the same
 * list that backs that view. The header count is read when a row is tapped, and type chooses
 * between the full title and the short title.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.MainApplication;
import cn.lorvaria.dreamjourneyassist.NewsDetailActivity;
import cn.lorvaria.dreamjourneyassist.R;
import cn.lorvaria.dreamjourneyassist.data.NewsRaiders;
import cn.lorvaria.dreamjourneyassist.util.StringUtils;

import java.util.List;

public class zhuboAdapter extends BaseAdapter{

	private List<NewsRaiders> list;
	private Context context;
	private int type;
	
	public zhuboAdapter(Activity activity,final List<NewsRaiders> list,final ListView listView,int type) {
		this.context=activity;
		this.list=list;
		this.type=type;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ListView gives header and footer rows an id of -1, so only data rows open the
				// detail screen.
				if(id!=-1){
					NewsRaiders newsRaiders = new NewsRaiders();
					// Any header is treated as exactly one row: with one header, tapping the first
					// data row gives position 1 and reads list.get(0).
					if(listView.getHeaderViewsCount() ==0){
						newsRaiders=list.get(position);
					}else {
						newsRaiders=list.get(position-1);
					}
					
					Intent intent = new Intent(context,NewsDetailActivity.class);
					Bundle b = new Bundle();
					b.putString("aid", newsRaiders.getAid());
					b.putString("title", newsRaiders.getTitle());
					b.putString("litpic", newsRaiders.getLitpic());
					
					// The detail screen receives only these three strings, not the whole
					// NewsRaiders object.
					intent.putExtras(b);
					context.startActivity(intent);
				}
			}
		});
	}

	@Override

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsRaiders news = list.get(position);
		
		
		// A new row is inflated on every call, so the cleared writer text and the icon never carry
		// over from another item.
		View rooview = View.inflate(context, R.layout.news_list_item_zhubo, null);
		TextView tvtitle =(TextView) ViewHolder.get(rooview, R.id.tv_newsraiders_title);//标题
		TextView tvdate =(TextView) ViewHolder.get(rooview, R.id.tv_newsraiders_date);//时间
		ImageView iv_icon = (ImageView) ViewHolder.get(rooview, R.id.iv_icon);//图标
		TextView tv_writer =(TextView) ViewHolder.get(rooview, R.id.tv_writer);//作者
		tv_writer.setText("");
		
		// A type of 1 shows the full title; any other value shows the short title.
		if(type ==1){
			tvtitle.setText(news.getTitle());
		}else {
			tvtitle.setText(news.getShortTitle());
		}
		tvdate.setText(StringUtils.friendly_time2(news.getPubdate()));
		// Without a litpic the icon is left as the freshly inflated layout defines it.
		if(news.getLitpic()!=null){
			MainApplication.IMAGE_CACHE.get(news.getLitpic(),iv_icon);
		}
		return rooview;
		
	}

	
	
}
