/*
 * Inflates news_raiders_list, which holds a JazzyViewPager and a PagerSlidingTabStrip, and gives
 * the pager a three-page adapter with titles. It binds the strip to the pager, then checks that
 * the strip holds one TextView per title in order and that the selected colour follows the pager
 * when a tab is tapped.
 */
package cn.lorvaria.dreamjourneyassist.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

	@Test
	public void tabsShowTitlesAndTappingOneTurnsThePager() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.news_raiders_list);
		JazzyViewPager pager = (JazzyViewPager) activity.findViewById(R.id.pager);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) activity.findViewById(R.id.tabs);
		final String[] titles = { "最新", "职业", "副本" };
		// The tap below must still turn the pager while the Tablet transition effect is active.
		pager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(activity);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		// The strip's text and selected colours are set after binding. Idling lets it build and
		// lay out its tabs.
		tabs.setViewPager(pager);
		tabs.setTextColor(Color.BLACK);
		tabs.setSelectedTextColor(Color.BLUE);
		shadowOf(Looper.getMainLooper()).idle();

		// The strip's first child is the row that holds one tab view per page.
		ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
		assertEquals(3, strip.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
		}
		// Page 0 is current at the start, so its tab has the selected colour.
		assertEquals(Color.BLUE, ((TextView) strip.getChildAt(0)).getCurrentTextColor());

		// Tapping the third tab makes page 2 current. Its tab turns blue and the first tab goes
		// back to black.
		strip.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(Color.BLUE, ((TextView) strip.getChildAt(2)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) strip.getChildAt(0)).getCurrentTextColor());
	}
}
