/*
 * Reports the initialization outcome as a result string, through separate success and failure
 * callbacks.
 */
package com.fensatia.center.callbacks;

public interface IInitListenerCenter {

    void onSuccess(String result);

    void onFail(String result);

}
