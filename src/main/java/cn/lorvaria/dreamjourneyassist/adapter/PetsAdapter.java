/*
 * Adds nothing to TongYongAdapter: every grid cell is a freshly inflated picture and title.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.content.Context;

import cn.lorvaria.dreamjourneyassist.data.NewsRaiders;

import java.util.List;

/**
 * 宠物网格
 */
public class PetsAdapter extends TongYongAdapter {

	public PetsAdapter(Context context, List<NewsRaiders> list) {
		super(context, list);
	}
}
