/*
 * Passes every argument straight to zhuboAdapter and adds nothing of its own; SearchPage creates
 * it with type 1.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.app.Activity;
import android.widget.ListView;

import cn.lorvaria.dreamjourneyassist.data.NewsRaiders;

import java.util.List;

/**
 * 攻略资讯列表
 */
public class NewsRaidersAdapter extends zhuboAdapter {

	public NewsRaidersAdapter(Activity activity, List<NewsRaiders> list, ListView listView, int type) {
		super(activity, list, listView, type);
	}
}
