/*
 * The server's stop action lives in a system property as a Runnable, which makes start and stop
 * idempotent: start returns when one is registered, and stop removes it before running it.
 * setChannel edits the package meta-data and must run before an activity is launched. drag and
 * scrollToEnd feed raw touch events. settle polls both the paused main looper and Volley's queue
 * through requests.
 */
package cn.lorvaria.dreamjourneyassist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;

import contentserver.ContentServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared test helper: the content stand-in server (once per JVM, on the port surefire gives as
 * http.proxyPort) and settling the paused main looper.
 */
public class Screens {

	// kept in the system properties, so plain tests and Robolectric's sandbox class loader share it
	private static final String KEY = "contentserver.stop";

	public static synchronized void startServer() {
		if (System.getProperties().get(KEY) != null) {
			return;
		}
		try {
			final ContentServer server = ContentServer.start(Integer.getInteger("http.proxyPort"));
			// A Runnable is stored rather than the ContentServer itself. java.lang classes are
			// shared by every class loader, so stopServer can cast it even when it is called from
			// the sandbox loader, where ContentServer would be a different class.
			System.getProperties().put(KEY, new Runnable() {
				@Override
				public void run() {
					server.stop();
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized void stopServer() {
		// remove takes the action out before running it, so a second stopServer finds nothing and
		// does nothing.
		Runnable stop = (Runnable) System.getProperties().remove(KEY);
		if (stop != null) {
			stop.run();
		}
	}

	/**
	 * Runs the app as built for another store channel: its UMENG_CHANNEL meta-data (none when empty).
	 */
	public static void setChannel(String channel) {
		if (channel == null || channel.isEmpty()) {
			return;
		}
		Application app = RuntimeEnvironment.getApplication();
		// Writes into the package info the shadow package manager keeps, so meta-data read later
		// by the app sees the channel.
		Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		metaData.putString("UMENG_CHANNEL", channel);
	}

	/**
	 * Shows the last row, then drags the list as a finger would: in one drag it reports two scroll
	 * state changes there.
	 */
	public static void scrollToEnd(AbsListView list) {
		// Settling after setSelection lays out the last row before the drag. The drag moves the
		// finger up from y 300 to y 200.
		list.setSelection(list.getCount() - 1);
		settle();
		drag(list, 300, 200);
		settle();
	}

	/** Down, move and up, leaving the main looper unrun. */
	public static void drag(View view, float from, float to) {
		// All three events share downTime t. The move comes 50 ms in and the up 1000 ms in, at a
		// fixed x of 100.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, to, 0));
	}

	/**
	 * Runs the main looper, its clock kept in step with real time (Volley's image loader posts with a
	 * delay), until for three rounds of 50 ms nothing was due there and no request of the app's queue
	 * was unfinished (at most 10 s).
	 */
	public static void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// At most 200 rounds of 50 ms, which is about 10 s. quiet counts consecutive quiet rounds
		// and drops to 0 on any busy one. For example, rounds that are idle, busy, idle, idle,
		// idle end the loop after the fifth.
		for (int i = 0, quiet = 0; i < 200 && quiet < 3; i++) {
			quiet = looper.isIdle() && requests() == 0 ? quiet + 1 : 0;
			// idleFor advances the looper clock and runs tasks due within it. The real sleep gives
			// Volley's network threads time to finish.
			looper.idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	// Volley keeps a request in its current set until the main looper has delivered the answer
	private static int requests() {
		// Before the app has created its queue, nothing can be pending.
		if (MainApplication.queue == null) {
			return 0;
		}
		try {
			// Reads Volley's private set by its field name. Volley locks this set when adding and
			// finishing requests, so its size is read under the same monitor.
			Field current = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
			current.setAccessible(true);
			Set<?> set = (Set<?>) current.get(MainApplication.queue);
			synchronized (set) {
				return set.size();
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
