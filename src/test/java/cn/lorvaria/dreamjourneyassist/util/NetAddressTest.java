/*
 * Plain JUnit without Robolectric: the JSON comes from the content server over HttpURLConnection
 * and is handed straight to NetAddress's parsers. Article lists give [hasNext, list], where a
 * missing next flag means false. The gift list reaches a callback as [list, next, errcode, msg],
 * and malformed data goes to errorBackcall instead. The URL builders getComment and getsubZhuanji
 * are checked by fetching what they build.
 */
package cn.lorvaria.dreamjourneyassist.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.lorvaria.dreamjourneyassist.Screens;
import cn.lorvaria.dreamjourneyassist.data.AppListItemData;
import cn.lorvaria.dreamjourneyassist.data.GiftData;
import cn.lorvaria.dreamjourneyassist.data.NewsRaiders;
import cn.lorvaria.dreamjourneyassist.webinterface.DataGeterImpl;
import cn.lorvaria.dreamjourneyassist.webinterface.GetDataBackcall;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/** The parsers and URL builders of NetAddress against the content stand-in server, reached through the proxy setting. */
@SuppressWarnings("unchecked")
public class NetAddressTest {

	/**
	 * Base for article lists with pageSize 10. Tests append typeid or arcenumid, the page and
	 * optionally a keyword.
	 */
	private static final String LISTS = "http://content-api.example/index.php?m=Article&a=lists&pageSize=10&";
	/**
	 * Built from the app's own base address: gift lists with kstate 4 and pageSize 20.
	 */
	private static final String GIFTS = DataTypeMap.NetHeadURL.NEW_HEAD_URL() + "m=apizhushou&a=lists&kstate=4&pageSize=20&";

	@BeforeClass
	public static void startServer() {
		Screens.startServer();
	}

	private static HttpURLConnection open(String url) throws Exception {
		return (HttpURLConnection) new URL(url).openConnection();
	}

	private static JSONObject get(String url) throws Exception {
		return new JSONObject(new String(open(url).getInputStream().readAllBytes(), "UTF-8"));
	}

	/**
	 * Each field stays null until its callback runs, so a null result proves backcall was never
	 * reached.
	 */
	private static class Capture implements GetDataBackcall {
		Object[] result;
		Object error;

		public void backcall(Object result) {
			this.result = (Object[]) result;
		}

		public void errorBackcall(Object error) {
			this.error = error;
		}
	}

	@Test
	public void articleListsPageByNextFlagAndFilterByKeyword() throws Exception {
		// Page 1 of typeid 7111 has next true and 10 items, and page 3 has 5 items and next false,
		// i.e. 25 articles in all.
		Object[] first = NetAddress.getNewsRaidersData(get(LISTS + "typeid=7111&page=1"));
		List<NewsRaiders> items = (List<NewsRaiders>) first[1];
		assertEquals(true, first[0]);
		assertEquals(10, items.size());
		assertEquals("1001", items.get(0).getAid());
		assertEquals("每日攻略：入门 1", items.get(0).getTitle());
		assertEquals("入门", items.get(0).getShortTitle());
		assertEquals("http://img.content.example/pic/1001.png", items.get(0).getLitpic());
		// pubdate comes back as a string of exactly ten digits.
		assertTrue(items.get(0).getPubdate().matches("\\d{10}"));

		Object[] last = NetAddress.getNewsRaidersData(get(LISTS + "typeid=7111&page=3"));
		assertEquals(false, last[0]);
		assertEquals(5, ((List<NewsRaiders>) last[1]).size());
		// getTujianData returns the list alone, without the paging flag. The replace makes this
		// request ask for 20 items.
		assertEquals(20, NetAddress.getTujianData(get(LISTS.replace("pageSize=10", "pageSize=20") + "arcenumid=12&page=1")).size());

		// The keyword is URL-encoded as UTF-8. All 4 matches must contain it in their title.
		List<NewsRaiders> pets = NetAddress.getTujianData(get(LISTS + "typeid=29902&page=1&keyword=" + URLEncoder.encode("麒麟", "UTF-8")));
		assertEquals(4, pets.size());
		for (NewsRaiders pet : pets) {
			assertTrue(pet.getTitle().contains("麒麟"));
		}

		// An unknown typeid gives an empty list with next false, not an error.
		Object[] unknown = NetAddress.getNewsRaidersData(get(LISTS + "typeid=1&page=1"));
		assertEquals(false, unknown[0]);
		assertEquals(0, ((List<NewsRaiders>) unknown[1]).size());

		// JSON with no next field still parses, with next false, and items may carry only aid and
		// title.
		Object[] bare = NetAddress.getNewsRaidersData(new JSONObject("{\"data\":[{\"aid\":\"7\",\"title\":\"t\"}]}"));
		assertEquals(false, bare[0]);
		assertEquals("7", ((List<NewsRaiders>) bare[1]).get(0).getAid());
	}

	@Test
	public void giftListHandsListNextErrcodeAndMessageToTheCallback() throws Exception {
		Capture page1 = new Capture();
		// First page: 20 gifts, next true, errcode 0 and msg "ok".
		NetAddress.getCardGiftListData(page1, get(GIFTS + "page=1&keyword="));
		List<GiftData> gifts = (List<GiftData>) page1.result[0];
		assertEquals(20, gifts.size());
		assertEquals("新手礼包 1", gifts.get(0).getName());
		assertEquals("http://img.gift-api.example/icon/1.png", gifts.get(0).getIcon());
		assertEquals(true, page1.result[1]);
		assertEquals(0, page1.result[2]);
		assertEquals("ok", page1.result[3]);

		Capture mounts = new Capture();
		// The 坐骑 keyword matches 10 gifts, fewer than the page size, and next is false.
		NetAddress.getCardGiftListData(mounts, get(GIFTS + "page=1&keyword=" + URLEncoder.encode("坐骑", "UTF-8")));
		assertEquals(10, ((List<GiftData>) mounts.result[0]).size());
		assertEquals(false, mounts.result[1]);

		Capture refused = new Capture();
		// An errcode with no data still reaches backcall, with an empty list plus the errcode and
		// msg.
		NetAddress.getCardGiftListData(refused, new JSONObject("{\"errcode\":-2,\"msg\":\"invalid\"}"));
		assertEquals(-2, refused.result[2]);
		assertEquals("invalid", refused.result[3]);
		assertEquals(0, ((List<GiftData>) refused.result[0]).size());

		Capture broken = new Capture();
		// A data entry that is a number rather than an object sends the call to errorBackcall, and
		// backcall is never run.
		NetAddress.getCardGiftListData(broken, new JSONObject("{\"next\":true,\"data\":[1]}"));
		assertNull(broken.result);
		assertTrue(broken.error != null);

		Capture old = new Capture();
		// The request is built from the page parameter 3 and fetched inside DataGeterImpl. The
		// checks read old right after the call returns, so this path must deliver its callback
		// before returning.
		new DataGeterImpl().getCardGiftListDataOther(new String[][] { { "page", "3" } }, old, null);
		assertEquals(10, ((List<GiftData>) old.result[0]).size());
		assertEquals(false, old.result[1]);
	}

	@Test
	public void detailAndAppsComeFromTheBuiltAddresses() throws Exception {
		// getComment builds a detail address from aid. 1027 exists, while 9 answers 404, which
		// getResponseCode reads without the exception getInputStream would throw.
		JSONObject detail = get(NetAddress.getComment(new String[][] { { "aid", "1027" } }));
		assertTrue(detail.getString("title").startsWith("高手视频"));
		assertTrue(detail.getString("body").startsWith("<p>"));
		assertEquals(2, detail.getJSONArray("videos").length());
		assertEquals(404, open(NetAddress.getComment(new String[][] { { "aid", "9" } })).getResponseCode());

		// getsubZhuanji takes aid and pagesize. getAppList is given null as its second argument
		// and yields 5 apps with id, name, token and icon.
		List<AppListItemData> apps = NetAddress.getAppList(get(NetAddress.getsubZhuanji(new String[][] {
				{ "aid", "1201241" }, { "pagesize", "40" } })), null);
		assertEquals(5, apps.size());
		assertEquals(1, apps.get(0).getId());
		assertEquals("梦旅助手", apps.get(0).getName());
		assertEquals("t1", apps.get(0).getToken());
		assertEquals("http://img.market.example/icon/1.png", apps.get(0).getImageUrl());
	}
}
