/*
 * init() fills the session in a fixed order: local storage, then Config with a fresh session id,
 * the stored first-active day and retained flag, the device id when asked for, and then the
 * cloud-config fetch. Only the first init that gets past the app key check registers a lifecycle
 * tracker. Later calls reuse that tracker until onDestroy unregisters it. Events go through
 * TransReporter, which both uploadTrans and onResume call.
 */
package com.iqiyi.qilin.trans;

import android.app.Application;
import android.content.Context;

import com.iqiyi.qilin.trans.cloud.CloudState;
import com.iqiyi.qilin.trans.cloud.TransReporter;
import com.iqiyi.qilin.trans.config.Config;
import com.iqiyi.qilin.trans.config.TransLog;
import com.iqiyi.qilin.trans.device.AppUtils;
import com.iqiyi.qilin.trans.device.DeviceInfo;
import com.iqiyi.qilin.trans.lifecycle.AppLifecycleTracker;
import com.iqiyi.qilin.trans.storage.LocalStorage;

import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * The reporting module's facade: init once with the app key and channel, then report conversion
 * events ("register", "purchase", ...) by type.
 */
public class QiLinTrans {
    private static Application application;
    private static AppLifecycleTracker tracker;

    public static void setDebug(TransParam.LogLevel level, boolean toFile, String path) {
        TransLog.setLevel(level, toFile, path);
    }

    /**
     * Starts the session: storage, the session config, the OAID when oaidSwitch is "oaid", the
     * cloud config, the lifecycle tracker and the first reports (active_app once, start_app).
     */
    public static boolean init(Context context, String appKey, String channelId, String oaidSwitch) {
        if (!AppUtils.isNotEmpty(appKey)) {
            TransLog.error("QiLinTrans SDK 初始化失败，appKey为空");
            return false;
        }
        Context appContext = context.getApplicationContext();
        LocalStorage storage = LocalStorage.getInstance();
        storage.init(appContext);
        // The session id is the MD5 hex of the key, the current time and a random long, so each
        // init gets its own 32-character id.
        Config.init(appContext, appKey, AppUtils.normalize(channelId),
                AppUtils.hash(appKey + System.currentTimeMillis() + new SecureRandom().nextLong()));
        Config.activeStartTime = storage.getFirstActiveTime();
        Config.retainedSent = storage.getRetained();
        if ("oaid".equals(oaidSwitch)) {
            // Runs only when oaidSwitch is exactly "oaid"; any other value, null included, leaves
            // the device id step out.
            DeviceInfo.storeIdOrDefer(storage.getDeviceId(), appContext);
        }
        CloudState.getInstance().init(appContext);

        if (tracker == null) {
            // Keeping the Application lets onDestroy unregister the same tracker later.
            application = (Application) appContext;
            tracker = new AppLifecycleTracker();
            application.registerActivityLifecycleCallbacks(tracker);
            tracker.setEnabled(true);
            tracker.onEnterForeground();
        }

        // active_app goes out only while the stored active flag is not "1", while start_app goes
        // out on every successful init.
        if (!"1".equals(storage.getActiveFlag())) {
            uploadTrans("active_app");
        }
        uploadTrans("start_app");
        return true;
    }

    public static boolean uploadTrans(String transType) {
        return uploadTrans(transType, null);
    }

    public static boolean uploadTrans(String transType, JSONObject transParam) {
        return TransReporter.getInstance().report(transType, transParam, false);
    }

    public static void onResume() {
        TransReporter.getInstance().reportColdStart();
    }

    /** Stops the heartbeat and the lifecycle tracking. */
    public static void onDestroy() {
        if (tracker != null) {
            tracker.setEnabled(false);
            application.unregisterActivityLifecycleCallbacks(tracker);
            tracker = null;
        }
    }
}
