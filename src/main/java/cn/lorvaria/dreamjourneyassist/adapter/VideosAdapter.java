/*
 * Grid adapter over a list of NewsRaiders articles that adds nothing of its own to
 * TongYongAdapter.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.content.Context;

import cn.lorvaria.dreamjourneyassist.data.NewsRaiders;

import java.util.List;

/**
 * 高手视频网格
 */
public class VideosAdapter extends TongYongAdapter {

	public VideosAdapter(Context context, List<NewsRaiders> list) {
		super(context, list);
	}
}
