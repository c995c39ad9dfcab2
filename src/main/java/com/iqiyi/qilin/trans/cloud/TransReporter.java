/*
 * Validates and dispatches tracking events for the SDK. report checks that the SDK is initialized,
 * that the type and parameters are valid, and that the type is not on a block list before handing
 * the event to EventDispatcher. It also records the first active day and emits a one-time
 * "retained" event on the following day. reportColdStart sends start_app events when the lifecycle
 * tracker reports the app in background.
 */
package com.iqiyi.qilin.trans.cloud;

import com.iqiyi.qilin.trans.config.Config;
import com.iqiyi.qilin.trans.config.TransLog;
import com.iqiyi.qilin.trans.storage.LocalStorage;
import com.iqiyi.qilin.trans.device.AppUtils;
import com.iqiyi.qilin.trans.event.EventDispatcher;
import com.iqiyi.qilin.trans.lifecycle.AppLifecycleTracker;
import com.iqiyi.qilin.trans.ping.crypto.CryptoUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransReporter {

    private static volatile TransReporter instance = null;

    /**
     * Double-checked singleton whose lock object is the CloudUrlReporter class, the same monitor
     * that class's getInstance uses.
     */
    public static TransReporter getInstance() {
        if (instance == null) {
            synchronized (CloudUrlReporter.class) {
                if (instance == null) {
                    instance = new TransReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false without dispatching when any check fails or the type is blocked, and true once
     * the event has been dispatched. A null transParam is replaced with an empty object.
     */
    public synchronized boolean report(String transType, JSONObject transParam, boolean immediate) {
        if (!CloudState.getInstance().isInitialized()) {
            TransLog.error("QiLinTrans SDK 数据上报失败，SDK未被初始化");
            return false;
        }
        //若transType不为str，或命名不符合规范，则不能上报
        if (!AppUtils.isValidTransType(transType)) {
            TransLog.error("QiLinTrans SDK 数据上报失败，transType命名不符合规范");
            return false;
        }
        //若transParam不为json，或不符合规范，则不能上报
        if (transParam == null) {
            transParam = new JSONObject();
        } else {
            if (!AppUtils.isValidParam(transParam)) {
                TransLog.error("QiLinTrans SDK 数据上报失败，transParam不符合规范");
                return false;
            }
        }
        //检查当前transType是否在ebl中
        boolean transBlock = false;
        JSONArray ebl = new JSONArray();
        try {
            String cfgStr = LocalStorage.getInstance().getConfigString();
            if (AppUtils.isNotEmpty(cfgStr)) {
                cfgStr = CryptoUtil.decrypt(cfgStr, Config.getAppKey());
                JSONObject cfgObj = new JSONObject(cfgStr);
                if (cfgObj.has("ebl")) {
                    ebl = cfgObj.getJSONArray("ebl");
                }
            }
        } catch (Exception e) {
            TransLog.error("get shared preference url error");
        } finally {
            // Runs in finally so the block-list check happens even when the stored config cannot
            // be read or decrypted. A valid array from Config replaces the stored "ebl" list
            // entirely.
            JSONArray blockedArray = Config.getBlockedArray();
            if (AppUtils.isValidArray(blockedArray)) {
                ebl = blockedArray;
            }
            try {
                // Matching is exact string equality against each entry, and the first match stops
                // the scan.
                for (int i = 0; i < ebl.length(); i++) {
                    String type = ebl.getString(i);
                    if (type.equals(transType)) {
                        transBlock = true;
                        break;
                    }
                }
            } catch (Exception e) {
                TransLog.error("get JSONArray error");
            }
        }

        if (transBlock) {
            TransLog.error("QiLinTrans SDK 当前TransType = " + transType + "由云端规避不可用");
            return false;
        }

        EventDispatcher.getInstance().dispatch(transType, transParam, immediate);

        if ("active_app".equals(transType)) {
            // The first active day is stored only once; later active_app events leave it
            // unchanged.
            if (Config.activeStartTime == 0) {
                Config.activeStartTime = AppUtils.getCurrentDay();
                LocalStorage.getInstance().saveFirstActiveTime(Config.activeStartTime);
            }
        } else if ("start_app".equals(transType) || "duration".equals(transType)) {
            //next day
            if (!Config.retainedSent && (AppUtils.getCurrentDay() - Config.activeStartTime) == 1) {
                EventDispatcher.getInstance().dispatch("retained", new JSONObject(), false);
                Config.retainedSent = true;
                LocalStorage.getInstance().saveRetained(true);
            }
        }

        return true;
    }

    public synchronized boolean isReady() {
        return true;
    }

    /**
     * Returns true without sending when the app is not in background, and also when reporting
     * throws.
     */
    public synchronized boolean reportColdStart() {

        if (AppLifecycleTracker.isInBackground()) {
            try {
                JSONObject cold = new JSONObject();
                cold.put("cold_start", "0");
                // Calling the synchronized report from this synchronized method works because Java
                // monitors are reentrant. This first event carries cold_start "0" and is not
                // immediate.
                TransReporter.getInstance().report("start_app", cold, false);
                AppLifecycleTracker.setLastUploadTime(System.currentTimeMillis());
                // The method returns the result of this second start_app report, which is
                // immediate and has empty params.
                return report("start_app", new JSONObject(), true);
            }
            catch (Exception e) {
                // do nothing
            }
        }
        return true;
    }

}
