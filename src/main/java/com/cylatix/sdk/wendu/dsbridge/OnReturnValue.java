/*
 * Single-method callback that receives the typed result of a call.
 */
package com.cylatix.sdk.wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
