package cn.lorvaria.dreamjourneyassist.volly.toolbox;

import cn.lorvaria.dreamjourneyassist.volly.Response;
import cn.lorvaria.dreamjourneyassist.volly.VolleyError;

import org.json.JSONObject;

/**
 * Volley's JSON request, taking the app's listener types.
 */
public class JsonObjectRequest extends com.android.volley.toolbox.JsonObjectRequest {

	public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, wrap(errorListener));
	}

	public JsonObjectRequest(String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(url, jsonRequest, listener, wrap(errorListener));
	}

	private static com.android.volley.Response.ErrorListener wrap(final Response.ErrorListener errorListener) {
		return new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				errorListener.onErrorResponse(new VolleyError(error));
			}
		};
	}
}
