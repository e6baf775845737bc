package cn.lorvaria.dreamjourneyassist.volly;

import com.android.volley.Cache;
import com.android.volley.Network;

/**
 * The app's request queue: Volley's own, under the name the pages import.
 */
public class RequestQueue extends com.android.volley.RequestQueue {

	public RequestQueue(Cache cache, Network network) {
		super(cache, network);
	}
}
