package cn.lorvaria.dreamjourneyassist.volly;

/**
 * Callback types of a request, named as the pages import them.
 */
public class Response {

	public interface Listener<T> extends com.android.volley.Response.Listener<T> {
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}
}
