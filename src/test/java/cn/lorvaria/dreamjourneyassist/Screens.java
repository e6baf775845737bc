package cn.lorvaria.dreamjourneyassist;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import contentserver.ContentServer;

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
		Runnable stop = (Runnable) System.getProperties().remove(KEY);
		if (stop != null) {
			stop.run();
		}
	}

	/** Runs the main looper until nothing has been due there for five rounds of 50 ms (at most 10 s). */
	public static void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0, quiet = 0; i < 200 && quiet < 5; i++) {
			quiet = looper.isIdle() ? quiet + 1 : 0;
			looper.idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
