package cn.lorvaria.dreamjourneyassist.volly;

/**
 * Volley's retry policy; a request's getRetryPolicy() may return it.
 */
public interface RetryPolicy extends com.android.volley.RetryPolicy {
}
