package cn.lorvaria.dreamjourneyassist.volly;

/**
 * A failed request, handed to {@link Response.ErrorListener} with Volley's error as its cause.
 */
public class VolleyError extends com.android.volley.VolleyError {

	public VolleyError(com.android.volley.VolleyError cause) {
		super(cause);
	}
}
