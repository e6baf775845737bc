/*
 * onCreate builds and starts the Volley queue, with a disk cache in the app's cache directory,
 * before any activity can add requests. It also gives the static IMAGE_CACHE its ImageLoader over
 * that queue. Both are usable only after the Application has been created.
 */
package cn.lorvaria.dreamjourneyassist;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

/**
 * Holds the request queue every page shares and the picture cache of the lists.
 */
public class MainApplication extends Application {

	/**
	 * Assigned in onCreate and stays null until then.
	 */
	public static RequestQueue queue;

	public static final ImageCache IMAGE_CACHE = new ImageCache();

	@Override
	public void onCreate() {
		super.onCreate();
		queue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
				new BasicNetwork(new HurlStack()));
		queue.start();
		// sizeOf is not overridden, so the limit counts entries: at most 40 bitmaps, with the
		// least recently used dropped first.
		final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(40);
		IMAGE_CACHE.loader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String key) {
				return bitmaps.get(key);
			}

			@Override
			public void putBitmap(String key, Bitmap bitmap) {
				bitmaps.put(key, bitmap);
			}
		});
	}

	/**
	 * Loads a picture by url into an ImageView through Volley, keeping recent pictures in memory.
	 */
	public static class ImageCache {

		/**
		 * Set by MainApplication.onCreate; get relies on it being set.
		 */
		private ImageLoader loader;

		public void get(String url, ImageView imageView) {
			// Resource ids of 0 tell the listener to set no placeholder while loading and no image
			// on failure.
			loader.get(url, ImageLoader.getImageListener(imageView, 0, 0));
		}
	}
}
