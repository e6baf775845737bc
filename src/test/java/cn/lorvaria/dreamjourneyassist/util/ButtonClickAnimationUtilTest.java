/*
 * Checks that animateClickView calls back only when its animation ends: nothing has arrived before
 * the main looper runs, and after an idle the callback holds the same view, at least 200 ms of
 * looper clock later than the start.
 */
package cn.lorvaria.dreamjourneyassist.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ButtonClickAnimationUtilTest {

	/**
	 * Fields rather than locals, because the anonymous callback has to assign them.
	 */
	private View clicked;
	private long clickedAt;

	@Test
	public void callsBackOnlyWhenTheAnimationEnds() {
		long start = SystemClock.uptimeMillis();
		View v = new View(RuntimeEnvironment.getApplication());
		ButtonClickAnimationUtil.animateClickView(v, new ButtonClickAnimationUtil.ClickAnimation() {
			@Override
			public void onClick(View view) {
				clicked = view;
				clickedAt = SystemClock.uptimeMillis();
			}
		});
		assertNull(clicked);
		// Robolectric's choreographer runs the frames, moving the clock, while the looper idles
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(v, clicked);
		// Both times come from uptimeMillis, which Robolectric advances as it runs the animation
		// frames.
		assertTrue(clickedAt - start >= 200);
	}
}
