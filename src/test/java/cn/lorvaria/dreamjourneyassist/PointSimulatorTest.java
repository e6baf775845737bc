/*
 * Opens PointSimulator once per test, moves its pager to each of the three calculator pages, types
 * a current and a target level, presses get and reads the results and the validation toasts. JUnit
 * makes a new instance for each test method, so pager is null at the start of every test, and the
 * first open builds the activity and checks its title and first page.
 */
package cn.lorvaria.dreamjourneyassist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointSimulatorTest {
	/**
	 * Cached within one test, so later open calls reuse the same activity and only switch pages.
	 */
	private ViewPager pager;

	private View open(int position) {
		if (pager == null) {
			PointSimulator page = Robolectric.buildActivity(PointSimulator.class).setup().get();
			pager = (ViewPager) page.findViewById(R.id.guide_pager);
			assertEquals("模拟器", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
			assertEquals(0, pager.getCurrentItem());
		}
		pager.setCurrentItem(position);
		Screens.settle();
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Writes lowlevel and then nowlevel, presses get and settles; an empty string leaves a field
	 * blank to trigger validation.
	 */
	private static void calc(View page, String low, String now) {
		((TextView) page.findViewById(R.id.lowlevel)).setText(low);
		((TextView) page.findViewById(R.id.nowlevel)).setText(now);
		page.findViewById(R.id.get).performClick();
		Screens.settle();
	}

	@Test
	public void calculatesOnEachPage() throws Exception {
		View persona = open(0);
		calc(persona, "2", "4");
		assertEquals("860", text(persona, R.id.jinyaned));

		View magic = open(1);
		((Spinner) magic.findViewById(R.id.spinner)).setSelection(1);
		Screens.settle();
		calc(magic, "1", "3");
		assertEquals("140", text(magic, R.id.jinyaned));

		View faction = open(2);
		calc(faction, "1", "3");
		assertEquals("840", text(faction, R.id.moneny));
		assertEquals("0", text(faction, R.id.contribution));
		assertEquals("增加30的魔法", text(faction, R.id.buff));
		faction.findViewById(R.id.skill_chose).performClick();
		Screens.settle();
		// The skill list appears in a popup window, reached through the application shadow's
		// latest popup. Picking row 3 relabels the button "打造", after which levels 20 to 22 give a
		// contribution of 2, where 1 to 3 had given 0.
		ListView skills = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.list);
		skills.performItemClick(skills.getChildAt(3), 3, 3);
		assertEquals("打造", text(faction, R.id.skill_chose));
		calc(faction, "20", "22");
		assertEquals("2", text(faction, R.id.contribution));
	}

	@Test
	public void rejectsBadLevelsAndResets() throws Exception {
		// Highest level per page, in page order. For page 0, 80 + 1 = 81 must be refused.
		int[] max = { 80, 60, 60 };
		for (int i = 0; i < 3; i++) {
			View page = open(i);
			calc(page, "", "3");
			assertEquals("需求请填完整", ShadowToast.getTextOfLatestToast());
			// With equal levels the target-below-current toast shows and lowlevel is cleared. A
			// target above the maximum clears nowlevel instead, and a current level of 0 is raised
			// to 1.
			calc(page, "3", "3");
			assertEquals("目标等级不能小于当前等级", ShadowToast.getTextOfLatestToast());
			assertEquals("", text(page, R.id.lowlevel));
			calc(page, "1", max[i] + 1 + "");
			assertEquals("等级不能高于最大等级", ShadowToast.getTextOfLatestToast());
			assertEquals("", text(page, R.id.nowlevel));
			calc(page, "0", "2");
			assertEquals("1", text(page, R.id.lowlevel));
			// The three texts are concatenated, so an empty result means the current level, the
			// target level and the result field (moneny on page 2, jinyaned elsewhere) were all
			// cleared.
			page.findViewById(R.id.reset).performClick();
			assertEquals("", text(page, R.id.lowlevel) + text(page, R.id.nowlevel)
					+ text(page, i == 2 ? R.id.moneny : R.id.jinyaned));
		}
	}
}
