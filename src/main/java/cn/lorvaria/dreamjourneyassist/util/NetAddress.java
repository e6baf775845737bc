/*
 * Builds request addresses for the content servers by appending query parameters to fixed base
 * addresses, and turns their JSON replies into beans. The article and app parsers skip non-object
 * items and default missing fields, while the gift parser reports the first unreadable item
 * through the callback instead of delivering a list.
 */
package cn.lorvaria.dreamjourneyassist.util;

import android.content.Context;

import cn.lorvaria.dreamjourneyassist.data.AppListItemData;
import cn.lorvaria.dreamjourneyassist.data.GiftData;
import cn.lorvaria.dreamjourneyassist.data.NewsRaiders;
import cn.lorvaria.dreamjourneyassist.webinterface.GetDataBackcall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Addresses of the content servers and the parsers of their JSON answers. A missing "next" reads
 * as false and a missing "data" as an empty list.
 */
public class NetAddress {

	/**
	 * 推荐应用列表地址
	 */
	public static String getsubZhuanji(String[][] params) {
		return addParams("http://market.example/index.php?m=android&a=zhuanji", params);
	}

	/**
	 * 文章详情地址, 评论话题以它为url
	 */
	public static String getComment(String[][] params) {
		return addParams("http://content-api.example/index.php?m=Article&a=detail", params);
	}

	/**
	 * Each pair is appended as &key=value with no URL encoding, so values must already be encoded;
	 * every base already carries a query part, hence & for every pair. E.g. {{"page","2"}} appends
	 * "&page=2".
	 */
	public static String addParams(String url, String[][] params) {
		StringBuilder sb = new StringBuilder(url);
		for (String[] param : params) {
			sb.append("&").append(param[0]).append("=").append(param[1]);
		}
		return sb.toString();
	}

	/**
	 * @return {Boolean 是否有下一页, List<NewsRaiders>}
	 */
	public static Object[] getNewsRaidersData(JSONObject json) {
		return new Object[] { json.optBoolean("next"), getTujianData(json) };
	}

	public static List<NewsRaiders> getTujianData(JSONObject json) {
		List<NewsRaiders> list = new ArrayList<NewsRaiders>();
		JSONArray data = json.optJSONArray("data");
		// The null check sits in the loop condition, so a missing or non-array data gives an empty
		// list, and entries that are not objects are skipped.
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			if (item == null) {
				continue;
			}
			NewsRaiders news = new NewsRaiders();
			news.setAid(item.optString("aid"));
			news.setTitle(item.optString("title"));
			news.setShortTitle(item.optString("shorttitle"));
			news.setLitpic(item.optString("litpic"));
			news.setPubdate(item.optString("pubdate"));
			list.add(news);
		}
		return list;
	}

	public static List<AppListItemData> getAppList(JSONObject json, Context context) {
		List<AppListItemData> list = new ArrayList<AppListItemData>();
		JSONArray data = json.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			if (item != null) {
				list.add(new AppListItemData(item.optInt("id"), item.optString("name"),
						item.optString("remark"), item.optString("icon"), item.optString("token")));
			}
		}
		return list;
	}

	/**
	 * 礼包列表: cb.backcall({List<GiftData>, Boolean 是否有下一页, Integer errcode, String msg});
	 * 读不出的数据交给 cb.errorBackcall
	 */
	public static void getCardGiftListData(GetDataBackcall cb, JSONObject json) {
		List<GiftData> list = new ArrayList<GiftData>();
		try {
			JSONArray data = json.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				// Unlike the other parsers, getJSONObject and getString throw on a non-object
				// entry or a missing id or name, which abandons the whole list.
				JSONObject item = data.getJSONObject(i);
				list.add(new GiftData(item.getString("id"), item.getString("name"),
						item.optString("content"), item.optString("icon")));
			}
		} catch (JSONException e) {
			// On failure only errorBackcall runs; backcall is never reached.
			cb.errorBackcall(e);
			return;
		}
		// Positions are fixed: list, next flag (false when absent), errcode (0 when absent) and
		// msg (empty when absent).
		cb.backcall(new Object[] { list, json.optBoolean("next"), json.optInt("errcode"),
				json.optString("msg") });
	}
}
