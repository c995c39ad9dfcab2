package com.iqiyi.qilin.trans.event;

import android.os.AsyncTask;

import com.iqiyi.qilin.trans.cloud.Reporter;
import com.iqiyi.qilin.trans.config.Config;
import com.iqiyi.qilin.trans.config.Endpoints;
import com.iqiyi.qilin.trans.device.AppUtils;
import com.iqiyi.qilin.trans.device.DeviceInfo;
import com.iqiyi.qilin.trans.ping.UploadListener;
import com.iqiyi.qilin.trans.ping.UploadTask;
import com.iqiyi.qilin.trans.storage.LocalStorage;

import org.json.JSONObject;

/** Uploads each report to the conversion server and pings back how it went. */
public class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return instance;
    }

    /** An immediate report runs beside the others instead of after them. */
    public void dispatch(String transType, JSONObject param, boolean immediate) {
        // The upload's result goes to the ping-back server with its type, request id and session
        // id.
        UploadTask task = new UploadTask(new UploadListener() {
            @Override
            public void onUploadResult(String code, String msg, String response, String type, String requestId, String sid) {
                Reporter.getInstance().report(type, code, msg, "", "", requestId, sid);
            }
        });
        // Task arguments in order: user id, endpoint, type, param JSON, an empty JSON object.
        // param must not be null.
        String[] args = {userId(), Endpoints.conversionUrl, transType, param.toString(), new JSONObject().toString()};
        if (immediate) {
            // execute runs tasks one after another on a single background thread; the thread pool
            // lets an immediate report skip that queue.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
        } else {
            task.execute(args);
        }
    }

    /** The stored device id, else the Android id, else the session id. */
    private static String userId() {
        String id = LocalStorage.getInstance().getDeviceId();
        // An empty id falls through to the next source, so the result is empty only when the
        // session id is.
        if (!AppUtils.isNotEmpty(id)) {
            id = DeviceInfo.getAndroidId(Config.getContext());
        }
        return AppUtils.isNotEmpty(id) ? id : Config.getSid();
    }
}
