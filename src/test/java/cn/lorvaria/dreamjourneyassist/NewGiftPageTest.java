/*
 * Drives NewGiftPage against the content server, which is started once per JVM, and checks each
 * tab's list against JSON fetched directly from that same server. The tests cover loading, paging
 * until the footer goes, tearing the page down while a load is under way, the broken-network view
 * and its retry, and the error texts. For the error texts, a throwaway server temporarily takes
 * the content server's port.
 */
package cn.lorvaria.dreamjourneyassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.data.GiftData;
import cn.lorvaria.dreamjourneyassist.util.DataTypeMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewGiftPageTest {

	@BeforeClass
	public static void startServer() {
		Screens.startServer();
	}

	private static NewGiftPage start() {
		NewGiftPage page = Robolectric.buildActivity(NewGiftPage.class).setup().get();
		Screens.settle();
		return page;
	}

	private static View tab(NewGiftPage page, int position) {
		// FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pager
		// id>:<position>", so tab 0 and tab 1 are found by rebuilding that tag.
		return page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	private static ListView list(NewGiftPage page, int position) {
		return (ListView) tab(page, position).findViewById(R.id.lv_gift);
	}

	/**
	 * Requests the gift list page directly with pageSize 20. The offsets below count with that
	 * size: page 2 starts at row 20 and page 3 at row 40.
	 */
	private static JSONArray served(int page) throws Exception {
		return new JSONObject(new String(new URL(DataTypeMap.NetHeadURL.NEW_HEAD_URL() + "m=apizhushou&a=lists&pageSize=20&page=" + page)
				.openStream().readAllBytes(), "UTF-8")).getJSONArray("data");
	}

	/**
	 * Compares only the names, and only for as many rows as the given page holds, starting at list
	 * position from.
	 */
	private static void assertShows(ListView list, JSONArray gifts, int from) throws Exception {
		for (int i = 0; i < gifts.length(); i++) {
			assertEquals(gifts.getJSONObject(i).getString("name"), ((GiftData) list.getItemAtPosition(from + i)).getName());
		}
	}

	@Test
	public void bothTabsListTheGifts() throws Exception {
		NewGiftPage page = start();
		ViewGroup strip = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals("热门推荐", ((TextView) strip.getChildAt(0)).getText().toString());
		assertEquals("最新礼包", ((TextView) strip.getChildAt(1)).getText().toString());
		JSONArray gifts = served(1);
		for (int t = 0; t < 2; t++) {
			ListView list = list(page, t);
			assertEquals(View.VISIBLE, list.getVisibility());
			// The list count includes the footer view, hence the page's gifts plus one.
			assertEquals(gifts.length() + 1, list.getCount());
			assertShows(list, gifts, 0);
			// The list has not been scrolled, so child 0 is the first gift's row, whose name and
			// content texts are checked against the JSON.
			View row = list.getChildAt(0);
			assertEquals(gifts.getJSONObject(0).getString("name"), ((TextView) row.findViewById(R.id.tv_gift_name)).getText().toString());
			assertEquals(gifts.getJSONObject(0).getString("content"), ((TextView) row.findViewById(R.id.tv_gift_content)).getText().toString());
		}
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageAndTheFooterGoes() throws Exception {
		ListView list = list(start(), 1);
		// Before each scroll the footer is still there. Reaching the end appends the next page
		// after the rows already shown.
		for (int page = 2; page <= 3; page++) {
			assertEquals(1, list.getFooterViewsCount());
			Screens.scrollToEnd(list);
			assertShows(list, served(page), 20 * (page - 1));
		}
		// The first page is still at the top, so later pages are appended rather than replacing
		// earlier ones.
		assertShows(list, served(1), 0);
		// After page 3 the count is the 40 rows of pages 1 and 2 plus page 3's rows, with no extra
		// one because the footer has been removed.
		assertEquals(40 + served(3).length(), list.getCount());
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void leavingWhileAPageLoadsDropsItsAnswer() throws Exception {
		// The controller is kept so the page can be paused, stopped and destroyed by hand. The
		// test has no assertion and passes as long as nothing throws while the late answer arrives
		// after destroy.
		ActivityController<NewGiftPage> c = Robolectric.buildActivity(NewGiftPage.class).setup();
		Screens.settle();
		ListView list = list(c.get(), 1);
		list.setSelection(list.getCount() - 1);
		Screens.settle();
		// The first page and the row positioning have already settled, so only the next-page
		// request runs with the server down.
		Screens.stopServer();
		try {
			// drag, unlike scrollToEnd, does not settle, so the request is still unanswered when
			// the activity is torn down just after.
			Screens.drag(list, 300, 200);
			c.pause().stop().destroy();
			Screens.settle();
		} finally {
			// The server is restarted in finally so later tests in the JVM still reach it.
			Screens.startServer();
		}
	}

	@Test
	public void brokenNetworkViewRefreshesOnceTheServerAnswers() throws Exception {
		// The server is down only while the page starts. It is back before the refresh tap, so the
		// retry succeeds.
		Screens.stopServer();
		NewGiftPage page;
		try {
			page = start();
		} finally {
			Screens.startServer();
		}
		ImageView refresh = (ImageView) tab(page, 0).findViewById(R.id.broken_net_refresh);
		// Width and drawable are checked as well, so the refresh image must be laid out and
		// showing a picture, not merely be present in the hierarchy.
		assertTrue(refresh.isShown() && refresh.getWidth() > 0 && refresh.getDrawable() != null);
		assertEquals("网络状态不好哦,请检查网络是否正常", ShadowToast.getTextOfLatestToast());
		refresh.performClick();
		Screens.settle();
		// After a successful retry the broken-network view is gone from the tab's hierarchy
		// altogether, not just hidden.
		assertNull(tab(page, 0).findViewById(R.id.broken_net_refresh));
		assertShows(list(page, 0), served(1), 0);
	}

	@Test
	public void errcodesShowTheirTexts() throws Exception {
		// A one-element array so the anonymous handler reads whichever errcode the loop sets
		// before each start.
		final int[] errcode = new int[1];
		Screens.stopServer();
		// The content server is stopped first to free the http.proxyPort port on loopback. The
		// app's requests go through that proxy setting, so all of them reach this handler instead.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("http.proxyPort")), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				// Every answer has the chosen errcode, an empty msg, next false and no data.
				byte[] out = ("{\"errcode\":" + errcode[0] + ",\"msg\":\"\",\"next\":false,\"data\":[]}").getBytes("UTF-8");
				ex.sendResponseHeaders(200, out.length);
				ex.getResponseBody().write(out);
				ex.close();
			}
		});
		server.start();
		try {
			// errcode -1 must show different_time and -2 must show invalid_key in tab 0's
			// no-result text.
			int[] codes = { -1, -2 };
			int[] texts = { R.string.different_time, R.string.invalid_key };
			for (int i = 0; i < 2; i++) {
				errcode[0] = codes[i];
				NewGiftPage page = start();
				TextView noResult = (TextView) tab(page, 0).findViewById(R.id.tv_noResult);
				assertEquals(View.VISIBLE, noResult.getVisibility());
				assertEquals(page.getString(texts[i]), noResult.getText().toString());
			}
		} finally {
			// stop(0) closes at once without waiting for open exchanges. The regular server then
			// takes the port back.
			server.stop(0);
			Screens.startServer();
		}
	}
}
