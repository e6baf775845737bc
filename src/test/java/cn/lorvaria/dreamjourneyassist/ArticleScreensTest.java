/*
 * Checks the article screens against the content server. served fetches what the server returns
 * for a list query and parses it with NetAddress.getTujianData. shown reads the aids a list's
 * adapter holds, and most tests compare the two after starting a page and settling. Helpers start
 * pages with their callers' extras, read the intents taps start and find pager fragments by tag.
 * Tests that stop the server restart it in finally so the rest of the class can still reach it.
 */
package cn.lorvaria.dreamjourneyassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import cn.lorvaria.dreamjourneyassist.data.NewsRaiders;
import cn.lorvaria.dreamjourneyassist.util.NetAddress;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The article lists, grids, tabbed guides, search and guide menus, with the content stand-in's data.
 * Pages start with the extras their callers give them.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest {

	/**
	 * Started once for the whole class; each test relies on it running.
	 */
	@BeforeClass
	public static void startServer() {
		Screens.startServer();
	}

	/** A phone is in touch mode while a finger works it. */
	@Before
	public void touchMode() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	private static <T extends Activity> T start(Class<T> page, Intent intent) {
		// setup runs the activity through create, start and resume; settle then lets its first
		// load finish before any assertion.
		T activity = Robolectric.buildActivity(page, intent).setup().get();
		Screens.settle();
		return activity;
	}

	private static <T extends Activity> T start(Class<T> page, String key, int id, String title) {
		// The id goes in as an int extra under the key the page reads, for example sid 29902 with
		// the title 宠物.
		return start(page, new Intent().putExtra(key, id).putExtra("title", title));
	}

	/** Taps a view and gives the intent of the activity that the tap started. */
	private static Intent tap(Activity activity, View view) {
		view.performClick();
		Screens.settle();
		// Returns null when the tap started nothing; reading the intent also removes it, so the
		// next tap starts fresh.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The aids the stand-in serves for a list query. */
	private static List<String> served(String query) throws Exception {
		// Reads the real response for the same query the page should send, so expectations always
		// follow the server's data rather than a fixed list.
		String json = new String(new URL("http://content-api.example/index.php?m=Article&a=lists&" + query)
				.openStream().readAllBytes(), "UTF-8");
		List<String> aids = new ArrayList<String>();
		for (NewsRaiders news : NetAddress.getTujianData(new JSONObject(json))) {
			aids.add(news.getAid());
		}
		return aids;
	}

	private static List<String> shown(AbsListView list) {
		Adapter adapter = list.getAdapter();
		// A ListView with header or footer views wraps its adapter, so it is unwrapped to count
		// only data rows and get NewsRaiders items.
		if (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		List<String> aids = new ArrayList<String>();
		// A list with no adapter yet yields an empty list rather than failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			aids.add(((NewsRaiders) adapter.getItem(i)).getAid());
		}
		return aids;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The first row shows its title and picture; tapping it opens the article. */
	private static void firstRowOpensDetail(Activity page, AbsListView list, int titleId, int pictureId) {
		// The adapter position of the first article skips header views, so with one pull-down
		// header the first row is position 1.
		int row = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		NewsRaiders news = (NewsRaiders) list.getItemAtPosition(row);
		// getChildAt counts only visible children, so the first visible position is subtracted to
		// reach the cell on screen.
		View cell = list.getChildAt(row - list.getFirstVisiblePosition());
		assertEquals(news.getTitle(), text(cell, titleId));
		assertNotNull(((ImageView) cell.findViewById(pictureId)).getDrawable());
		// performItemClick calls the item click listener directly, so the article must start
		// without any real touch.
		list.performItemClick(cell, row, list.getItemIdAtPosition(row));
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(news.getAid(), detail.getStringExtra("aid"));
		assertEquals(news.getTitle(), detail.getStringExtra("title"));
		assertEquals(news.getLitpic(), detail.getStringExtra("litpic"));
	}

	/** Each drag at the end appends one page, however many scroll state changes it reports. */
	@Test
	public void gridsShowTheFirstPageWithPicturesAndAppendTheNextAtTheirEnd() throws Exception {
		// Each query gives the typeid and page size the page must request; some pages use 10 per
		// page, others 20.
		grid(start(TongYongPage.class, new Intent()), "arcenumid=12&pageSize=20");
		grid(start(RaidersPageCore.class, new Intent()), "typeid=31014&pageSize=20");
		grid(start(SpecialRedersPage.class, "sid", 37004, "变身卡"), "typeid=37004&pageSize=10");
		grid(start(VideoPage.class, "sid", 7115, "高手视频"), "typeid=7115&pageSize=20");
		grid(start(PetsPage.class, "sid", 29902, "宠物"), "typeid=29902&pageSize=10");
	}

	private void grid(Activity page, String query) throws Exception {
		AbsListView grid = (AbsListView) page.findViewById(R.id.grid_tongyong);
		View footer = page.findViewById(R.id.layout_loading);
		List<String> aids = served(query + "&page=1");
		assertEquals(aids, shown(grid));
		assertEquals(View.VISIBLE, footer.getVisibility());
		firstRowOpensDetail(page, grid, R.id.tv_tongyong_title, R.id.iv_tongyong_pic);

		// Pages 2 and 3 must be appended in order after the first, and after the third the loading
		// footer must be gone.
		for (int next = 2; next <= 3; next++) {
			Screens.scrollToEnd(grid);
			aids.addAll(served(query + "&page=" + next));
			assertEquals(aids, shown(grid));
		}
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void petsAndVideoSearchBoxesShowOnlyMatchingTitles() throws Exception {
		filter(start(PetsPage.class, "sid", 29902, "宠物"), "typeid=29902&pageSize=10", "麒麟");
		filter(start(VideoPage.class, "sid", 7115, "高手视频"), "typeid=7115&pageSize=20", "速通");
	}

	private void filter(Activity page, String query, String word) throws Exception {
		AbsListView grid = (AbsListView) page.findViewById(R.id.grid_tongyong);
		EditText search = (EditText) page.findViewById(R.id.et_search);
		// typed quickly: the first letter's answer is still on its way
		search.setText(word.substring(0, 1));
		// Set again before settling, so both requests are in flight and only the full word's
		// answer may remain shown.
		search.setText(word);
		Screens.settle();
		// URLEncoder percent-encodes the Chinese word as UTF-8 bytes, which the query needs to
		// match the page's request.
		List<String> aids = served(query + "&page=1&keyword=" + URLEncoder.encode(word, "UTF-8"));
		assertTrue(aids.size() > 0);
		assertEquals(aids, shown(grid));
		for (int i = 0; i < grid.getCount(); i++) {
			assertTrue(((NewsRaiders) grid.getItemAtPosition(i)).getTitle().contains(word));
		}

		// A word that matches nothing must swap the grid for the no-result view.
		search.setText("无此一物");
		Screens.settle();
		assertEquals(View.VISIBLE, page.findViewById(R.id.tongyong_none_result_layout).getVisibility());
		assertEquals(View.GONE, grid.getVisibility());
	}

	@Test
	public void newsRaidersPageAppendsPagesAtTheBottomAndRefreshesOnPullDown() throws Exception {
		NewsRaidersPage page = start(NewsRaidersPage.class, "typeid", 7111, "每日攻略");
		AbsListView list = (AbsListView) page.findViewById(R.id.frushpersonlist);
		TextView more = (TextView) list.findViewById(R.id.drop_down_list_footer_button);
		List<String> aids = served("typeid=7111&pageSize=10&page=1");
		assertEquals(aids, shown(list));
		firstRowOpensDetail(page, list, R.id.tv_newsraiders_title, R.id.iv_icon);

		// Two taps load pages 2 and 3; the third must add nothing, relabel the footer and show the
		// no-more toast.
		more.performClick();
		Screens.settle();
		more.performClick();
		Screens.settle();
		aids.addAll(served("typeid=7111&pageSize=10&page=2"));
		aids.addAll(served("typeid=7111&pageSize=10&page=3"));
		assertEquals(aids, shown(list));
		more.performClick();
		Screens.settle();
		assertEquals(aids, shown(list));
		assertEquals("没有更多了", more.getText().toString());
		assertEquals("没有更多新闻资讯", ShadowToast.getTextOfLatestToast());

		// A pull-down must replace the list with page 1 again and reset the footer label to
		// load-more.
		pullDown(list);
		assertEquals(served("typeid=7111&pageSize=10&page=1"), shown(list));
		assertEquals("加载更多", more.getText().toString());
	}

	private static void pullDown(AbsListView list) {
		// The pull-down only works with the list scrolled to its top, so it is selected and
		// settled before the drag.
		list.setSelection(0);
		Screens.settle();
		Screens.drag(list, 10, 400);
		Screens.settle();
	}

	@Test
	public void failedNewsLoadsEndTheSpinnerAndThePullDown() throws Exception {
		AbsListView list = (AbsListView) start(NewsRaidersPage.class, "typeid", 7111, "每日攻略").findViewById(R.id.frushpersonlist);
		// With the server stopped every load fails; finally restarts it even if an assertion
		// throws.
		Screens.stopServer();
		try {
			pullDown(list);
			// After the failed refresh the header must be back at its idle label instead of
			// spinning.
			assertEquals("下拉刷新", text(list, R.id.drop_down_list_header_text));
			NewsRaidersPage failed = start(NewsRaidersPage.class, "typeid", 7111, "每日攻略");
			// A page that opens while loads fail must still hide its progress spinner.
			assertEquals(View.GONE, failed.findViewById(R.id.progress_frushlist).getVisibility());
		} finally {
			Screens.startServer();
		}
	}

	@Test
	public void battleReportNewsAppendsAtTheBottomAndRefreshesOnPullDown() throws Exception {
		ZBSActivity page = start(ZBSActivity.class, new Intent());
		// Tab 0 of the battle report page holds the news list under test.
		AbsListView list = (AbsListView) tab(page, 0).getView().findViewById(R.id.listview);
		TextView more = (TextView) list.findViewById(R.id.drop_down_list_footer_button);
		List<String> aids = served("typeid=37526&pageSize=20&page=1");
		assertEquals(aids, shown(list));

		more.performClick();
		Screens.settle();
		aids.addAll(served("typeid=37526&pageSize=20&page=2"));
		assertEquals(aids, shown(list));
		// With 20 per page the second page must already end the list.
		assertEquals("没有更多了", more.getText().toString());

		pullDown(list);
		assertEquals(served("typeid=37526&pageSize=20&page=1"), shown(list));

		// a failed refresh shows the no-result view; the next one that succeeds takes it away
		Screens.stopServer();
		try {
			pullDown(list);
		} finally {
			Screens.startServer();
		}
		// Looked up again after the refreshes, from the tab fragment's current view.
		View noResult = tab(page, 0).getView().findViewById(R.id.news_none_result_layout);
		assertEquals(View.VISIBLE, noResult.getVisibility());
		pullDown(list);
		assertEquals(View.GONE, noResult.getVisibility());
		assertEquals(served("typeid=37526&pageSize=20&page=1"), shown(list));
	}

	/** The fragment of a tab, under the tag FragmentPagerAdapter gives it. */
	private static Fragment tab(FragmentActivity page, int position) {
		// FragmentPagerAdapter tags each fragment "android:switcher:" + pager id + ":" + position,
		// so a tab is found only once the adapter has added it.
		return page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	@Test
	public void tabbedPagesShowTheirTitlesAndEachTabItsOwnTypeid() throws Exception {
		tabs(TujianPage.class, 32210, "珍兽", "宠物", "伙伴", "装备", "技能");
		tabs(CareerRaidersPage.class, 37662, "大唐官府", "方寸山", "狮驼岭", "阴曹地府", "普陀山", "龙宫", "魔王寨", "化生寺");
		tabs(RaidersPageCore.class, 31024, "宠物培养", "装备打造", "对战心得", "秘境降妖", "前尘旧梦", "地狱阵法");
		tabs(RaidersPageMatch.class, 37524, "赛事资讯", "赛事分析", "对战视频");
		tabs(ZBSActivity.class, 41260, "战况资讯", "对战视频");
	}

	/** Checks the tab titles, taps the last tab and checks it lists the articles of its typeid. */
	private void tabs(Class<? extends FragmentActivity> type, int lastTypeid, String... titles) throws Exception {
		FragmentActivity page = start(type, new Intent());
		// The tabs view's first child is the strip holding one TextView per tab, in tab order.
		ViewGroup strip = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0);
		List<String> shownTitles = new ArrayList<String>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			shownTitles.add(((TextView) strip.getChildAt(i)).getText().toString());
		}
		assertEquals(Arrays.asList(titles), shownTitles);

		// Tapping the last tab makes the pager create and show its fragment before it is checked.
		strip.getChildAt(titles.length - 1).performClick();
		Screens.settle();
		assertEquals(lastTypeid, typeidShown(page, titles.length - 1));
		// Only TabPage screens carry a search button, which must pass the current tab's typeid
		// with the type label "typeid".
		if (page instanceof TabPage) {
			Intent search = tap(page, page.findViewById(R.id.btn_search));
			assertEquals(SearchPage.class.getName(), search.getComponent().getClassName());
			assertEquals(lastTypeid, search.getIntExtra("typeid", 0));
			assertEquals("typeid", search.getStringExtra("type"));
		}
	}

	/** The typeid whose first page of 20 the tab at position shows. */
	private static int typeidShown(FragmentActivity page, int position) throws Exception {
		View view = tab(page, position).getView();
		// A tab shows its articles either in a grid or in a plain list; whichever exists is used.
		View grid = view.findViewById(R.id.grid_tongyong);
		AbsListView list = (AbsListView) (grid != null ? grid : view.findViewById(R.id.listview));
		// The typeid comes from the fragment's own arguments, then must match the first page of 20
		// the tab shows.
		int typeid = tab(page, position).getArguments().getInt("typeid");
		assertEquals(served("typeid=" + typeid + "&pageSize=20&page=1"), shown(list));
		return typeid;
	}

	@Test
	public void schoolRaidersPageOpensCareerRaidersPageAtTheTappedSchool() throws Exception {
		SchoolRaidersPage schools = start(SchoolRaidersPage.class, new Intent());
		// The 魔王寨 tile must open the career page already on that school's tab, whose typeid is
		// 34836.
		Intent intent = tap(schools, schools.findViewById(R.id.layout_mowang));
		assertEquals(CareerRaidersPage.class.getName(), intent.getComponent().getClassName());
		CareerRaidersPage career = start(CareerRaidersPage.class, intent);
		ViewPager pager = (ViewPager) career.findViewById(R.id.pager);
		assertEquals("魔王寨", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		assertEquals(34836, typeidShown(career, pager.getCurrentItem()));
	}

	@Test
	public void raidersPageOpensItsFourGuides() {
		RaidersPage menu = start(RaidersPage.class, new Intent());
		// Each tap reads and removes its own intent, so the four checks don't see each other's
		// intents.
		assertEquals(RaidersPageCore.class.getName(), tap(menu, menu.findViewById(R.id.layout_core)).getComponent().getClassName());
		assertEquals(SchoolRaidersPage.class.getName(), tap(menu, menu.findViewById(R.id.layout_school)).getComponent().getClassName());
		Intent pets = tap(menu, menu.findViewById(R.id.layout_pets));
		assertEquals(PetsPage.class.getName(), pets.getComponent().getClassName());
		// The pets tile passes the same sid and title the pets grid test starts PetsPage with.
		assertEquals(29902, pets.getIntExtra("sid", 0));
		assertEquals("宠物", pets.getStringExtra("title"));
		assertEquals(CollectListPage.class.getName(), tap(menu, menu.findViewById(R.id.layout_collect)).getComponent().getClassName());
	}

	@Test
	public void zhuBoListsTheStreamersArticles() throws Exception {
		ZhuBoFragment page = start(ZhuBoFragment.class, new Intent());
		AbsListView list = (AbsListView) page.findViewById(R.id.listview);
		assertEquals(served("typeid=7117&pageSize=20&page=1"), shown(list));
		firstRowOpensDetail(page, list, R.id.tv_newsraiders_title, R.id.iv_icon);
	}

	@Test
	public void searchPageFindsByKeywordWithinItsTypeid() throws Exception {
		NewsRaidersPage raiders = start(NewsRaidersPage.class, "typeid", 7111, "每日攻略");
		// The search page starts with the intent the guide's search button sent, so it searches
		// within typeid 7111.
		SearchPage page = start(SearchPage.class, tap(raiders, raiders.findViewById(R.id.btn_search)));
		AbsListView list = (AbsListView) page.findViewById(R.id.listview);
		EditText keyword = (EditText) page.findViewById(R.id.et_search);
		keyword.setText("心得");
		page.findViewById(R.id.btn_search).performClick();
		Screens.settle();
		List<String> aids = served("typeid=7111&pageSize=20&page=1&keyword=" + URLEncoder.encode("心得", "UTF-8"));
		assertTrue(aids.size() > 0);
		assertEquals(aids, shown(list));
		assertEquals(View.GONE, page.findViewById(R.id.tv_result).getVisibility());

		keyword.setText("无此一物");
		page.findViewById(R.id.btn_search).performClick();
		Screens.settle();
		// No hits leaves the list empty and shows the result text instead.
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_result).getVisibility());
	}
}
