/*
 * Measures the app's foreground time from activity start and stop callbacks and sends analytics
 * events through TransReporter. When the app goes to background, onActivityStopped adds the
 * session to the running totals and stops the PeriodicTimer. It also sends a duration event once
 * enough time has built up, and starts a ReportTask when enabled and usage is high enough. When
 * the app returns, onEnterForeground sends a hot start event unless the last one was under 30
 * seconds ago, then starts a new timer. Intervals come from Config when positive, else from the
 * encrypted stored config, else fixed defaults. The static fields are shared by every instance.
 */
package com.iqiyi.qilin.trans.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;

import com.iqiyi.qilin.trans.cloud.TransReporter;
import com.iqiyi.qilin.trans.config.Config;
import com.iqiyi.qilin.trans.config.TransLog;
import com.iqiyi.qilin.trans.device.AppUtils;
import com.iqiyi.qilin.trans.ping.crypto.CryptoUtil;
import com.iqiyi.qilin.trans.ping.task.ReportTask;
import com.iqiyi.qilin.trans.storage.LocalStorage;

import org.json.JSONObject;

public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * True from the stop that sends the app to background until the next foreground entry; both
     * callbacks check it so each transition is handled once.
     */
    private static boolean inBackground = false;
    private static boolean enabled = false;
    // accumulated foreground time over all sessions
    private static long totalTime = 0;
    /**
     * Foreground time not yet covered by the timer, recomputed at each background entry.
     */
    private static long intervalTime = 0;
    private long sessionStartTime = 0;
    /**
     * Foreground time still waiting for a duration event; it adds up over sessions and resets to 0
     * only after a send.
     */
    private long foregroundTime = 0;
    /**
     * Time of the last hot start report; 0 means none yet, and it can also be set from outside.
     */
    private static long lastUploadTime = 0;
    /**
     * Foreground time summed over sessions and never reset here; it is compared with the upload
     * threshold.
     */
    long usageTime = 0;
    private PeriodicTimer timer = null;

    public AppLifecycleTracker() {
    }

    public static void setLastUploadTime(long lastUploadTimeParam) {
        lastUploadTime = lastUploadTimeParam;
    }

    public static boolean isInBackground() {
        return inBackground;
    }

    /**
     * Reads hbi, in seconds, from the decrypted stored config and returns milliseconds; e.g. hbi
     * 60 gives 60000. Returns -1 when the config is empty, lacks the key, or fails to decrypt or
     * parse.
     */
    private static int getHeartbeatInterval() {
        try {
            String config = LocalStorage.getInstance().getConfigString();
            if (AppUtils.isNotEmpty(config)) {
                config = CryptoUtil.decrypt(config, Config.getAppKey());
                JSONObject json = new JSONObject(config);
                if (json.has("hbi")) {
                    return json.getInt("hbi") * 1000;
                }
            }
        } catch (Exception unused) {
            TransLog.error("get shared preference url error");
        }
        return -1;
    }

    /**
     * Same as getHeartbeatInterval but for the mbi key, again converting seconds to milliseconds.
     */
    private static int getBackgroundInterval() {
        try {
            String config = LocalStorage.getInstance().getConfigString();
            if (AppUtils.isNotEmpty(config)) {
                config = CryptoUtil.decrypt(config, Config.getAppKey());
                JSONObject json = new JSONObject(config);
                if (json.has("mbi")) {
                    return json.getInt("mbi") * 1000;
                }
            }
        } catch (Exception unused) {
            TransLog.error("get shared preference url error");
        }
        return -1;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public void onEnterForeground() {
        long currentTimeMillis = System.currentTimeMillis();
        TransLog.debug("app enter Foreground isEnterBackground = " + inBackground + ", uploadLastTime = " + lastUploadTime + ", curTime = " + currentTimeMillis);
        if (inBackground) {
            long sinceLastUpload = currentTimeMillis - lastUploadTime;
            // E.g. last upload at 100000 and now 125000 is a 25000 ms gap, so no event is sent.
            // lastUploadTime changes only after a successful report.
            if (sinceLastUpload >= 30000L || lastUploadTime == 0) {
                try {
                    JSONObject params = new JSONObject();
                    params.put("cold_start", "0");
                    TransReporter.getInstance().report("start_app", params, false);
                    lastUploadTime = currentTimeMillis;
                } catch (Exception unused) {
                    TransLog.error("report hot start error with parse json object");
                }
            }
        }
        // Priority is Config's value in seconds when positive, then the stored hbi, then 180000
        // ms.
        int heartbeatInterval = getHeartbeatInterval() > 0 ? getHeartbeatInterval() : 180000;
        if (Config.getHeartbeatInterval() > 0) {
            heartbeatInterval = Config.getHeartbeatInterval() * 1000;
        }
        this.sessionStartTime = System.currentTimeMillis();
        // A new timer is made on each foreground entry; the previous one was marked stopped in
        // onActivityStopped.
        PeriodicTimer periodicTimer = new PeriodicTimer(heartbeatInterval, this.sessionStartTime, totalTime);
        this.timer = periodicTimer;
        periodicTimer.start();
        inBackground = false;
        TransLog.debug("App enter foreground");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Forwards only on the switch from background to foreground. Because inBackground starts
        // false, the first session's start time and timer come from a direct call to
        // onEnterForeground.
        if (AppUtils.isAppInBackground(activity) || !inBackground) {
            return;
        }

        onEnterForeground();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Acts only on the first stop that leaves the app in background.
        if (!AppUtils.isAppInBackground(activity) || inBackground) {
            return;
        }
        inBackground = true;
        // Both branches add this session's length; e.g. 40000 pending plus a 20000 ms session
        // gives 60000.
        if (this.foregroundTime == 0) {
            this.foregroundTime = System.currentTimeMillis() - this.sessionStartTime;
        } else {
            this.foregroundTime = (System.currentTimeMillis() - this.sessionStartTime) + this.foregroundTime;
        }
        totalTime = (System.currentTimeMillis() - this.sessionStartTime) + totalTime;
        if (this.timer != null) {
            this.timer.setStopped(true);
        }
        TransLog.debug("App enter background");
        try {
            JSONObject params = new JSONObject();
            if (this.timer != null) {
                // E.g. a total of 300000 and a last reported time of 240000 give an interval of
                // 60000.
                intervalTime = totalTime - this.timer.getLastReportedTime();
            } else {
                intervalTime = totalTime;
            }
            params.put("interval_time", String.valueOf(intervalTime));
            // total_time is cast to int, while interval_time keeps its long value.
            params.put("total_time", String.valueOf((int) totalTime));
            if (this.timer != null) {
                this.timer.setLastReportedTime(0L);
            }
            // The threshold is Config's background interval in seconds when positive, else the
            // stored mbi, else 30000 ms.
            long backgroundInterval = getBackgroundInterval() > 0 ? getBackgroundInterval() : 30000L;
            long minForegroundTime = Config.getBackgroundInterval() > 0 ? Config.getBackgroundInterval() * 1000 : backgroundInterval;
            if (this.foregroundTime >= minForegroundTime) {
                TransReporter.getInstance().report("duration", params, false);
                this.foregroundTime = 0;
            }
            if (this.usageTime == 0) {
                this.usageTime = System.currentTimeMillis() - this.sessionStartTime;
            } else {
                this.usageTime = (System.currentTimeMillis() - this.sessionStartTime) + this.usageTime;
            }
            // The 60-second default applies only when no stored mbi can be read; otherwise the
            // stored uli replaces it.
            int uploadInterval = 60;
            if (getBackgroundInterval() > 0) {
                // falls back to -1 when no stored "uli" value can be read
                uploadInterval = -1;
                try {
                    String config = LocalStorage.getInstance().getConfigString();
                    if (AppUtils.isNotEmpty(config)) {
                        config = CryptoUtil.decrypt(config, Config.getAppKey());
                        JSONObject json = new JSONObject(config);
                        if (json.has("uli")) {
                            uploadInterval = json.getInt("uli");
                        }
                    }
                } catch (Exception e) {
                    TransLog.error("get shared preference min interval error");
                }
            }
            // minUsage is in seconds, so 60 needs at least 60000 ms of usage. A value of -1 lets
            // the check pass whenever the tracker is enabled.
            int minUsage = Config.getUploadInterval() > 0 ? Config.getUploadInterval() : uploadInterval;
            if (!enabled || this.usageTime < minUsage * 1000) {
                return;
            }
            // Runs on the shared AsyncTask thread pool, with a ReportCallback bound to this
            // tracker.
            new ReportTask(new ReportCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception e) {
            TransLog.error("count use app time with json parsing error");
        }
    }
}
