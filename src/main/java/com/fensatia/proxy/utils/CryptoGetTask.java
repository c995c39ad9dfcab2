/*
 * Runs one GET request on whatever thread executes it, then hands the outcome to the listener on
 * the executor from ChannelUtil.getInstance(). A non-null response string is parsed into clazz and
 * passed to onSuccess, and a null response leads to onFail.
 */
package com.fensatia.proxy.utils;

import com.fensatia.proxy.beans.RequestBean;
import com.fensatia.proxy.beans.ResponseBean;
import com.fensatia.proxy.callbacks.IConnectionListener;

import java.util.Map;

class CryptoGetTask implements Runnable {
    final String url;
    final Map params;
    final IConnectionListener listener;
    final Class clazz;

    CryptoGetTask(final String url, final Map params, final IConnectionListener listener, final Class clazz) {
        this.url = url;
        this.params = params;
        this.listener = listener;
        this.clazz = clazz;

    }

    @Override
    public void run() {
        // This blocks the running thread until the request returns, and params are sent as given,
        // without the buildRequestMap wrapping that the POST task applies.
        final String response = CryptoUtil.sendRequest(new RequestBean("GET", url, params));

        ChannelUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    listener.onSuccess((ResponseBean) GSONUtil.convertToModel(response, clazz));
                } else {
                    listener.onFail("Connection exception!");
                }
            }
        });
    }
}
