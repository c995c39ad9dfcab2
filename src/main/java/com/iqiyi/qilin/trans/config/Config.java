package com.iqiyi.qilin.trans.config;

import android.content.Context;

import org.json.JSONArray;

/**
 * What QiLinTrans.init sets for the session. The intervals are 0 and the blocked list empty, so
 * the cloud config decides them.
 */
public class Config {
    private static Context context;
    private static String appKey = "";
    private static String cid = "";
    private static String sid = "";
    /** The first active day, as AppUtils.getCurrentDay counts them; 0 before active_app. */
    public static long activeStartTime = 0;
    /**
     * Loaded from LocalStorage.getRetained at init.
     */
    public static boolean retainedSent = false;

    /**
     * Called by each init, so every init replaces the session id.
     */
    public static void init(Context appContext, String key, String channelId, String sessionId) {
        context = appContext;
        appKey = key;
        cid = channelId;
        sid = sessionId;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getCid() {
        return cid;
    }

    public static String getSid() {
        return sid;
    }

    /** 1 lets ping-backs go out, as far as the cloud's "ps" allows them. */
    public static int getPingSwitch() {
        return 1;
    }

    /**
     * null, not an empty array; AppUtils.isValidArray rejects it, so nothing counts as blocked.
     */
    public static JSONArray getBlockedArray() {
        return null;
    }

    public static int getHeartbeatInterval() {
        return 0;
    }

    public static int getBackgroundInterval() {
        return 0;
    }

    public static int getUploadInterval() {
        return 0;
    }
}
