// A stand-in for the app's content servers, which can't be had. Every http request of a run reaches
// this loopback server through the JVM setting http.proxyHost/http.proxyPort; whatever the host, it
// answers by path and query from content.json, computed per request: article lists and detail, recommended apps, gift lists,
// sign-in and pictures.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentServer implements HttpHandler {

	private final HttpServer server;
	private final Map<String, List<JSONObject>> lists = new HashMap<String, List<JSONObject>>();
	private final Map<String, JSONObject> articles = new HashMap<String, JSONObject>();
	private final JSONArray apps = new JSONArray();
	private final List<JSONObject> gifts = new ArrayList<JSONObject>();
	private final byte[] picture;

	public static ContentServer start(int port) throws IOException {
		try {
			return new ContentServer(port);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private ContentServer(int port) throws IOException, JSONException {
		picture = ContentServer.class.getResourceAsStream("picture.png").readAllBytes();
		JSONObject c = new JSONObject(new String(ContentServer.class.getResourceAsStream("content.json").readAllBytes(), "UTF-8"));
		JSONArray bodies = c.getJSONArray("bodies"), types = c.getJSONArray("types");
		int aid = 1001;
		for (int t = 0; t < types.length(); t++) {
			JSONObject type = types.getJSONObject(t);
			JSONArray ids = type.getJSONArray("ids"), titles = type.optJSONArray("title");
			JSONArray words = type.has("words") ? type.getJSONArray("words") : c.getJSONArray("words");
			for (int k = 0; k < ids.length(); k++) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				String title = titles != null ? titles.getString(k) : type.getString("title");
				lists.put(ids.getString(k), list);
				for (int i = 0; i < type.getInt("count"); i++, aid++) {
					String word = words.getString(i % words.length());
					JSONObject a = new JSONObject().put("aid", "" + aid)
							.put("title", title + "：" + word + " " + (i + 1)).put("shorttitle", word)
							.put("litpic", "http://img.content.example/pic/" + aid + ".png")
							.put("pubdate", "" + (c.getLong("pubdate") - i * 7200));
					list.add(a);
					JSONArray videos = new JSONArray();
					for (int v = 1; v <= (type.optBoolean("videos") ? 1 + aid % 2 : aid % 3 / 2); v++)
						videos.put("http://video.content.example/v/" + aid + "-" + v + ".mp4");
					articles.put("" + aid, new JSONObject(a.toString())
							.put("body", bodies.getString(aid % bodies.length())).put("videos", videos));
				}
			}
		}
		JSONArray a = c.getJSONArray("apps");
		for (int i = 1; i <= a.length(); i++)
			apps.put(new JSONObject().put("id", i).put("name", a.getJSONArray(i - 1).getString(0))
					.put("remark", a.getJSONArray(i - 1).getString(1))
					.put("icon", "http://img.market.example/icon/" + i + ".png").put("token", "t" + i));
		JSONObject g = c.getJSONObject("gifts");
		JSONArray names = g.getJSONArray("names");
		for (int i = 1; i <= g.getInt("count"); i++)
			gifts.add(new JSONObject().put("id", "" + i).put("name", names.getString((i - 1) % names.length()) + " " + i)
					.put("content", g.getString("content")).put("icon", "http://img.gift-api.example/icon/" + i + ".png"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Object body;
		try {
			Map<String, String> q = new HashMap<String, String>();
			String raw = ex.getRequestURI().getRawQuery();
			for (String p : raw == null ? new String[0] : raw.split("&"))
				if (p.indexOf('=') > 0)
					q.put(p.substring(0, p.indexOf('=')), URLDecoder.decode(p.substring(p.indexOf('=') + 1), "UTF-8"));
			body = answer(ex.getRequestURI().getPath(), q);
		} catch (Exception e) {
			body = null;
		}
		byte[] out = body instanceof byte[] ? (byte[]) body : body == null ? null : body.toString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
		if (out == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		}
		ex.close();
	}

	private Object answer(String path, Map<String, String> q) throws JSONException {
		if (path.matches(".*\\.(png|jpg|gif)"))
			return picture;
		String ma = q.get("m") + "&" + q.get("a");
		if (ma.equals("Article&lists")) {
			List<JSONObject> all = lists.get(q.containsKey("typeid") ? q.get("typeid") : q.get("arcenumid"));
			return page(all == null ? new ArrayList<JSONObject>() : all, "title", q, 10, new JSONObject());
		}
		if (ma.equals("Article&detail"))
			return articles.get(q.get("aid"));
		if (ma.equals("android&zhuanji"))
			return new JSONObject().put("next", false).put("data", apps);
		if (ma.equals("apizhushou&lists"))
			return page(gifts, "name", q, 20, new JSONObject().put("errcode", 0).put("msg", "ok"));
		if (ma.equals("user&login")) {
			String user = q.getOrDefault("username", ""), password = q.getOrDefault("password", "");
			if (user.isEmpty() || password.isEmpty())
				return new JSONObject().put("errcode", 1).put("msg", "用户名和密码不能为空");
			return new JSONObject().put("errcode", 0).put("uid", (user.hashCode() & 0x7fffffff) % 900000 + 100000);
		}
		return null;
	}

	private JSONObject page(List<JSONObject> all, String field, Map<String, String> q, int size, JSONObject out)
			throws JSONException {
		int page = Integer.parseInt(q.getOrDefault("page", "1"));
		size = Integer.parseInt(q.getOrDefault("pageSize", "" + size));
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject o : all)
			if (o.getString(field).contains(q.getOrDefault("keyword", "")))
				hits.add(o);
		JSONArray data = new JSONArray();
		for (int i = Math.max(0, (page - 1) * size); i < Math.min(hits.size(), page * size); i++)
			data.put(hits.get(i));
		return out.put("next", page * size < hits.size()).put("data", data);
	}
}
