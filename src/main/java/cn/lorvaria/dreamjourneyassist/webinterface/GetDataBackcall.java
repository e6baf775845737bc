/*
 * Callback pair for a fetch: one gets the result, the other the failure.
 */
package cn.lorvaria.dreamjourneyassist.webinterface;

public interface GetDataBackcall {

	void backcall(Object result);

	void errorBackcall(Object error);
}
