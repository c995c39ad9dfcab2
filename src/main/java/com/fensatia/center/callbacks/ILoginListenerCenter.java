/*
 * Reports the login outcome as a result string, through separate success and failure callbacks.
 */
package com.fensatia.center.callbacks;

public interface ILoginListenerCenter {

	void onSuccess(String result);

	void onFail(String result);

}
