package com.cylatix.sdk.platform;

import android.app.Activity;

import com.cylatix.sdk.HYUPSDK;
import com.cylatix.sdk.verify.UToken;
import com.google.gson.Gson;
import com.selvovia.sdk.entity.PayParams;
import com.selvovia.sdk.entity.UserExtraData;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's door to the HYUP platform: init, login, pay, role reports, logout and exit, with
 * every result going to the listener given to init.
 */
public class HYUPPlatform {
    private static final HYUPPlatform instance = new HYUPPlatform();

    public static HYUPPlatform getInstance() {
        return instance;
    }

    public void init(Activity activity, HYUPInitListener listener) {
        HYUPSDK.getInstance().init(activity, listener);
    }

    /** Logs this device in to the platform: onLoginResult(4, token) or (5, null). */
    public void login(Activity activity) {
        Map<String, String> form = new HashMap<>();
        form.put("device", HYUPSDK.getInstance().deviceId());
        HYUPSDK.getInstance().request("login", form, reply -> {
            // A missing code reads as -1, so only an explicit 0 counts as success; a null reply is
            // a failure too.
            if (reply != null && reply.optInt("code", -1) == 0) {
                // Missing userId or token fields become empty strings here, not null.
                listener().onLoginResult(4, new UToken(reply.optString("userId"), reply.optString("token")));
            } else {
                listener().onLoginResult(5, null);
            }
        });
    }

    /** Pays the order named by the extension through the platform's H5 cashier. */
    public void pay(Activity activity, PayParams payParams) {
        // The extension is passed as the order name, and the whole PayParams also goes along as
        // JSON.
        HYUPSDK.getInstance().pay(activity, payParams.getExtension(), new Gson().toJson(payParams));
    }

    public void exitSDK(HYUPExitListener listener) {
        // The listener is called immediately; no platform request is made before the game exits.
        listener.onGameExit();
    }

    public void submitExtraData(UserExtraData data) {
        Map<String, String> form = new HashMap<>();
        form.put("data_type", String.valueOf(data.getDataType()));
        form.put("role_id", data.getRoleID());
        form.put("role_name", data.getRoleName());
        form.put("role_level", data.getRoleLevel());
        form.put("server_id", String.valueOf(data.getServerID()));
        form.put("server_name", data.getServerName());
        // The reply is ignored, so role reports never produce a result for the game.
        HYUPSDK.getInstance().request("role", form, reply -> {
        });
    }

    public void logout() {
        // onLogout fires whatever the reply, including a failed request.
        HYUPSDK.getInstance().request("logout", new HashMap<String, String>(), reply -> listener().onLogout());
    }

    private static HYUPInitListener listener() {
        // The listener is looked up on each callback, so results go to whichever listener the
        // latest init gave.
        return HYUPSDK.getInstance().getListener();
    }
}
