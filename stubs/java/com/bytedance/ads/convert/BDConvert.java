package com.bytedance.ads.convert;

import android.content.Context;

/** Stand-in for the ByteDance conversion SDK (an ad attribution service, not rebuilt): it takes every call and reports nothing. */
public class BDConvert {
    private static final BDConvert instance = new BDConvert();

    public static BDConvert getInstance() {
        return instance;
    }

    public void init(Context context) {
    }
}
