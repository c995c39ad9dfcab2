package com.fensatia.proxy.utils;

import com.fensatia.proxy.beans.RequestBean;
import com.fensatia.proxy.beans.ResponseBean;
import com.fensatia.proxy.callbacks.IConnectionListener;

class CryptoPostTask2 implements Runnable {
    final String url;
    final String body;
    final IConnectionListener listener;
    final Class clazz;

    CryptoPostTask2(final String url, final String body, final IConnectionListener listener, final Class clazz) {
        this.url = url;
        this.body = body;
        this.listener = listener;
        this.clazz = clazz;

    }

    @Override
    public void run() {
        final String response = CryptoUtil.sendRequest(new RequestBean("POST", url, SignedRequestUtil.buildRequestMap(body)));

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
