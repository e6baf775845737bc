/*
 * Fetches the gift list on the caller's thread and hands it on. The URL is built from the list
 * endpoint plus the extra query pairs. The body is read with 10-second connect and read timeouts,
 * buffered and parsed as JSON. The JSON goes to NetAddress.getCardGiftListData together with the
 * callback, so that code delivers the result. I/O and parse failures go straight to the callback's
 * errorBackcall.
 */
package cn.lorvaria.dreamjourneyassist.webinterface;

import android.content.Context;

import cn.lorvaria.dreamjourneyassist.util.DataTypeMap;
import cn.lorvaria.dreamjourneyassist.util.NetAddress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network fetches for API levels below 14: they run on the calling thread.
 */
public class DataGeterImpl {

	/**
	 * 礼包列表, params 为追加的查询参数
	 */
	public void getCardGiftListDataOther(String[][] params, GetDataBackcall cb, Context ctx) {
		String url = NetAddress.addParams(DataTypeMap.NetHeadURL.NEW_HEAD_URL() + "m=apizhushou&a=lists", params);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			// The whole body is buffered before decoding, so a multibyte UTF-8 character split
			// across two 4096-byte reads still decodes whole.
			NetAddress.getCardGiftListData(cb, new JSONObject(out.toString("UTF-8")));
		} catch (IOException e) {
			cb.errorBackcall(e);
		} catch (JSONException e) {
			cb.errorBackcall(e);
		}
	}
}
