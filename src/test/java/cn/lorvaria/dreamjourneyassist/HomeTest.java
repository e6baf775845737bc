/*
 * Launches MainActivity through the package's launcher intent under Robolectric and checks which
 * activity each home tile starts and which int extra it carries. A store channel can be written
 * into the app meta-data before launch, which changes the guides tile and hides the gift tile.
 * start must run before tap, since tap reads the activities started from the page that start
 * returned.
 */
package cn.lorvaria.dreamjourneyassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * A null or empty channel leaves the meta-data as built. The launcher-intent assertion makes
	 * the test enter through the manifest's launcher entry, not through a class the test names
	 * directly.
	 */
	private Activity start(String channel) {
		Screens.setChannel(channel);
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		Screens.settle();
		return home;
	}

	/**
	 * getNextStartedActivity takes the oldest started intent off the shadow's queue, so each tap
	 * sees only the activity its own click opened. It gives null when the click started nothing.
	 */
	private Intent tap(Activity home, int id) {
		home.findViewById(id).performClick();
		Screens.settle();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void eachHomeButtonOpensItsScreen() {
		Activity home = start(null);
		assertEquals("梦旅助手", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
		// Each row holds the tile id, the expected activity class and, optionally, an extra key
		// and its int value. For example, layout_zhgl must open NewsRaidersPage with typeid 7111.
		Object[][] buttons = { { R.id.layout_shuxingjisuan, TongYongPage.class }, { R.id.layout_datiqi, ClickersPage.class },
				{ R.id.layout_moniqi, PointSimulator.class }, { R.id.layout_xhbtj, TujianPage.class },
				{ R.id.layout_hdwf, RaidersPageMatch.class }, { R.id.layout_syzl, RaidersPage.class },
				{ R.id.layout_zhgl, NewsRaidersPage.class, "typeid", 7111 }, { R.id.layout_libao, ZBSActivity.class },
				{ R.id.layout_video, VideoPage.class, "sid", 7115 }, { R.id.layout_bsk, SpecialRedersPage.class, "sid", 37004 },
				{ R.id.layout_ssb, SpecialRedersPage.class, "sid", 23588 }, { R.id.layout_zbdz, CareerRaidersPage.class },
				{ R.id.layout_mjxy, ZhuBoFragment.class }, { R.id.layout_qcjm, NewGiftPage.class } };
		for (Object[] button : buttons) {
			Intent opened = tap(home, (Integer) button[0]);
			assertEquals(((Class<?>) button[1]).getName(), opened.getComponent().getClassName());
			// getIntExtra falls back to 0, so a missing extra fails the check unless the expected
			// value is 0.
			if (button.length > 2) {
				assertEquals(button[3], opened.getIntExtra((String) button[2], 0));
			}
		}
	}

	@Test
	public void theChannelDecidesTheGuidesButtonAndTheGiftButton() {
		// Each start builds a fresh activity after overwriting the channel: lenovo relabels and
		// reroutes the guides tile, jifeng sends it to a web page titled through webtitle, and
		// oppo hides the gift tile.
		Activity lenovo = start("lenovo");
		assertEquals("游戏推荐", ((TextView) lenovo.findViewById(R.id.Tex_zhgl)).getText().toString());
		assertEquals(PhoneassistCollection.class.getName(), tap(lenovo, R.id.layout_zhgl).getComponent().getClassName());

		Intent web = tap(start("jifeng"), R.id.layout_zhgl);
		assertEquals(GGWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("游戏推荐", web.getStringExtra("webtitle"));

		// isShown is false when the view or any of its ancestors is not visible, so this also
		// holds if a parent container is the one hidden.
		assertFalse(start("oppo").findViewById(R.id.layout_qcjm).isShown());
	}
}
