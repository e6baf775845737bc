/*
 * Checks the article detail screen and what it opens: favourites stored by CollectDao, videos,
 * comments with sign-in, and the recommended-app entry that the channel decides. Helpers open the
 * detail page the way the lists do and start whatever activity a tap asks for. row builds a fresh
 * row view from a list's adapter, so its text can be read without layout.
 */
package cn.lorvaria.dreamjourneyassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.lorvaria.dreamjourneyassist.data.CollectData;
import cn.lorvaria.dreamjourneyassist.sqlite.CollectDao;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	@BeforeClass
	public static void server() {
		Screens.startServer();
	}

	/** Opens the article as the lists do. */
	static NewsDetailActivity detail(String aid, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
		// The litpic extra is built from the aid, as the lists pass one; for aid 1001 it ends in
		// /pic/1001.png.
		intent.putExtra("aid", aid).putExtra("title", title).putExtra("litpic", "http://img.content.example/pic/" + aid + ".png");
		NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		Screens.settle();
		return activity;
	}

	/** Taps the view and starts the activity the tap asked for. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> tap(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		Screens.settle();
		Intent next = shadowOf(from).getNextStartedActivity();
		// The tap must have started an activity by class name; that class is loaded and built with
		// the same intent, and the controller is returned so tests can drive its lifecycle.
		ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
		Screens.settle();
		return c;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String row(ListView list, int position, int id) {
		// getView with no view to reuse inflates a new row, so rows can be read even when the list
		// has not laid them out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsArticleAndFavouritesKeepIt() throws Exception {
		NewsDetailActivity detail = detail("1001", "每日攻略：入门 1");
		assertEquals("每日攻略：入门 1", text(detail, R.id.tv_title));
		assertTrue(text(detail, R.id.tv_body).startsWith("组队时注意门派搭配"));
		detail.findViewById(R.id.btn_collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// A second tap on the same article must report it is already saved instead of adding it
		// again.
		detail.findViewById(R.id.btn_collect).performClick();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		RaidersPage raiders = Robolectric.buildActivity(RaidersPage.class).setup().get();
		// Opening the favourites twice shows the single saved article both times, each from a new
		// page.
		for (int open = 0; open < 2; open++) {
			CollectListPage page = DetailTest.<CollectListPage>tap(raiders, R.id.layout_collect).get();
			ListView list = (ListView) page.findViewById(R.id.listview);
			assertEquals(1, list.getAdapter().getCount());
			assertEquals("每日攻略：入门 1", row(list, 0, R.id.tv_newsraiders_title));
			assertEquals(View.GONE, page.findViewById(R.id.tv_result).getVisibility());
			page.finish();
		}
	}

	@Test
	public void emptyFavouritesShowTheEmptyText() throws Exception {
		RaidersPage raiders = Robolectric.buildActivity(RaidersPage.class).setup().get();
		CollectListPage page = DetailTest.<CollectListPage>tap(raiders, R.id.layout_collect).get();
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_result).getVisibility());
	}

	@Test
	public void favouritesAreNewestFirstAndOncePerArticle() {
		CollectDao dao = CollectDao.getInstance(RuntimeEnvironment.getApplication());
		for (String aid : new String[] { "1", "2", "1" }) {
			CollectData data = new CollectData();
			data.setAid(aid);
			data.setTitle("t" + aid);
			data.setPubdate("17180" + aid);
			// The expected value is worked out before addCollect runs: aid 1 first gives true
			// because the list is empty, aid 2 gives true, and the second aid 1 gives false as a
			// duplicate.
			assertEquals(!aid.equals("1") || dao.getCollectList().isEmpty(), dao.addCollect(data));
		}
		List<CollectData> list = dao.getCollectList();
		assertEquals(2, list.size());
		// Aid 2, the later and higher pubdate 171802, must come before aid 1.
		assertEquals("2", list.get(0).getAid());
		// The first add's title and pubdate are kept, so the duplicate changed nothing.
		assertEquals("t1", list.get(1).getShortTitle());
		assertEquals("171801", list.get(1).getPubdate());
	}

	@Test
	public void videosOfTheArticlePlayFullScreen() throws Exception {
		NewsDetailActivity detail = detail("1027", "高手视频：进阶 2");
		VidoListActivity videos = DetailTest.<VidoListActivity>tap(detail, R.id.btn_video).get();
		ListView list = (ListView) videos.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		String url = "http://video.content.example/v/1027-2.mp4";
		// Each video row is itself a TextView showing the video URL; row 1 is the article's second
		// video.
		assertEquals(url, ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(videos).getNextStartedActivity();
		FullScreenVideo video = Robolectric.buildActivity(FullScreenVideo.class, next).setup().get();
		// The full-screen page's content holds just the VideoView as its first child.
		VideoView view = (VideoView) ((android.view.ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(view).getVideoURIString());
	}

	@Test
	public void commentsNeedFiveCharsAndASignInThenShowThePost() throws Exception {
		ActivityController<CommentListActivity> c = tap(detail("1002", "每日攻略：进阶 2"), R.id.btn_comment);
		CommentListActivity comments = c.get();
		ListView list = (ListView) comments.findViewById(R.id.app_comment_list);
		assertEquals(View.VISIBLE, comments.findViewById(R.id.emety).getVisibility());
		EditText edit = (EditText) comments.findViewById(R.id.et_comment_content);
		// Three characters, under the five-character minimum, must be refused with a toast.
		edit.setText("写得好");
		comments.findViewById(R.id.btn_send).performClick();
		assertEquals("评论最少5个字哦", ShadowToast.getTextOfLatestToast());
		edit.setText("宠物篇写得很清楚");
		// Long enough now, but no one is signed in, so send opens the login page.
		ActivityController<LoginActivity> l = tap(comments, R.id.btn_send);
		// The comments page goes to the background as it would behind login, and later restarts so
		// it picks up the stored sign-in.
		c.pause().stop();
		LoginActivity login = l.get();
		((EditText) login.findViewById(R.id.et_name)).setText("小明");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Screens.settle();
		assertTrue(login.isFinishing());
		// A successful login stores a positive uid in the dreamassist preferences and finishes the
		// page.
		assertTrue(login.getSharedPreferences("dreamassist", 0).getInt("uid", -1) > 0);
		c.restart().start().resume();
		Screens.settle();
		comments.findViewById(R.id.btn_send).performClick();
		Screens.settle();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("宠物篇写得很清楚", row(list, 0, R.id.tv_content));
		// A posted comment clears the box.
		assertEquals("", edit.getText().toString());
	}

	@Test
	public void commentsOfflineAndBeforeTheTopicLoadedFail() {
		Context app = RuntimeEnvironment.getApplication();
		// uid 7 counts as signed in, so only the network and topic decide the result.
		app.getSharedPreferences("dreamassist", 0).edit().putInt("uid", 7).commit();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the connection can be restored after the offline step.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// another article's comments were read before
		Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtra("aid", "1002")).setup();
		Screens.settle();
		// No active network makes the app treat the phone as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent intent = new Intent().putExtra("aid", "1003").putExtra("title", "每日攻略：技巧 3");
		// This page is opened while offline, so its topic for aid 1003 never loads.
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
		Screens.settle();
		((EditText) comments.findViewById(R.id.et_comment_content)).setText("先发一条评论");
		comments.findViewById(R.id.btn_send).performClick();
		assertEquals("网络断开啦", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);
		// Back online, the send goes out but must fail because the topic never loaded.
		comments.findViewById(R.id.btn_send).performClick();
		Screens.settle();
		assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lenovoListsRecommendedAppsAndTheirDownloads() throws Exception {
		// The lenovo channel makes the home tile open the recommended-app list.
		Screens.setChannel("lenovo");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.settle();
		PhoneassistCollection apps = DetailTest.<PhoneassistCollection>tap(home, R.id.layout_zhgl).get();
		ListView list = (ListView) apps.findViewById(R.id.listview);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("梦旅计算器", row(list, 1, R.id.app_list_item_name_text1));
		assertEquals("等级经验随手算", row(list, 1, R.id.remark));
		// Tapping row 1 opens the download-api link for aid 2, while its download button opens the
		// market link with the same aid and token.
		list.performItemClick(null, 1, 1);
		assertEquals("http://download-api.example/index.php?m=android&a=download&aid=2&token=t2",
				shadowOf(apps).getNextStartedActivity().getDataString());
		list.getAdapter().getView(1, null, list).findViewById(R.id.download_btn_xiazai).performClick();
		assertEquals("http://market.example/index.php?m=android&a=download&aid=2&token=t2",
				shadowOf(apps).getNextStartedActivity().getDataString());
	}

	@Test
	public void aFailedAppListEndsTheSpinnerWithAMessage() {
		Screens.stopServer();
		// Declared outside the try so the assertions run after the server is back.
		PhoneassistCollection apps;
		try {
			apps = Robolectric.buildActivity(PhoneassistCollection.class).setup().get();
			Screens.settle();
		} finally {
			Screens.startServer();
		}
		// The failed list load must still hide the spinner and tell the user to check the network.
		assertEquals(View.GONE, apps.findViewById(R.id.progress_list).getVisibility());
		assertEquals("请检查网络是否连接正常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void jifengOpensTheRecommendationPage() throws Exception {
		// The jifeng channel makes the same home tile open a web page of game recommendations.
		Screens.setChannel("jifeng");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.settle();
		GGWebActivity web = DetailTest.<GGWebActivity>tap(home, R.id.layout_zhgl).get();
		assertEquals("游戏推荐", text(web, R.id.tv_title));
		assertEquals("http://h5game.gfan.com/html.php?gid=7", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
