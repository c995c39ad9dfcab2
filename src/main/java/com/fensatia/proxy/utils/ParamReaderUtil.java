package com.fensatia.proxy.utils;

import android.content.Context;

import com.fensatia.center.utils.ApkChannelReader;

/**
 * Reads the same APK channel info that ChannelUtil.getWalleChannel reads.
 */
public class ParamReaderUtil {
    /**
     * A parameter of the APK's channel info, or null when the APK carries none under that key.
     */
    public static String getParam(Context context, String key) {
        return ApkChannelReader.getChannelValue(context, key);
    }
}
