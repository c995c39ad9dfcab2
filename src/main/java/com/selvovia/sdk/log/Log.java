package com.selvovia.sdk.log;

import com.fensatia.proxy.utils.LogUtil;

/**
 * The frameworks' log: the SDK's LogUtil, with its debug switch.
 */
public class Log {
    /**
     * Every level goes straight to LogUtil, so its debug switch alone decides what is printed.
     */
    public static void d(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtil.e(tag, msg);
    }
}
