/*
 * Callback for a connection outcome: a failure message, or a parsed response bean of any
 * ResponseBeanCenter subtype.
 */
package com.fensatia.center.callbacks;

import com.fensatia.center.beans.ResponseBeanCenter;

public interface IConnectionListenerCenter {

    void onFail(String result);

    <T extends ResponseBeanCenter> void onSuccess(T bean);

}
