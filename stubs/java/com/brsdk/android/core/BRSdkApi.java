package com.brsdk.android.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.brsdk.android.BRApplication;
import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.event.BREventListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the BRSdk channel SDK (a sign-in and billing SDK, not rebuilt). Each call is
 * answered later on the main thread through the event listener: the protocol is agreed and init
 * succeeds, login gives a user for this device, payments stay unpaid unless a test marked the
 * order paid, role reports, logout and exit succeed.
 */
public class BRSdkApi {
    private static final BRSdkApi instance = new BRSdkApi();
    private static final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());
    private final Handler main = new Handler(Looper.getMainLooper());
    private BREventListener listener;
    private boolean protocolAgreed = false;
    private int rolesReported = 0;

    public static BRSdkApi getInstance() {
        return instance;
    }

    /** A test's own call: the payment of this order (its ext info) will succeed. */
    public static void markPaid(String extInfo) {
        paidOrders.add(extInfo);
    }

    public void setEventListener(BREventListener listener) {
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** The first call shows the protocol; once it is agreed, init finishes. */
    public void onInit() {
        if (!protocolAgreed) {
            protocolAgreed = true;
            answer(() -> listener.onProtocolEnd(ok()));
        } else {
            answer(() -> listener.onInitFinished(ok()));
        }
    }

    public void onLogin() {
        String device = Settings.Secure.getString(BRApplication.getCurrent().getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = "br" + UUID.nameUUIDFromBytes(String.valueOf(device).getBytes()).toString().substring(0, 8);
        BRSdkUser user = new BRSdkUser(uid, UUID.randomUUID().toString().replace("-", ""));
        answer(() -> listener.onLoginFinished(ok(), user));
    }

    /** How many role reports arrived. */
    public int getRolesReported() {
        return rolesReported;
    }

    public void onUpRole(BRSdkRole role) {
        rolesReported++;
        answer(() -> listener.onUpRoleFinished(ok(), role));
    }

    public void onPay(BRSdkPay pay) {
        BRSdkState state = paidOrders.remove(pay.getExtInfo()) ? ok() : new BRSdkState(BRSdkState.Code.fail, "未支付");
        answer(() -> listener.onPayFinished(state, pay));
    }

    public void onLogout() {
        answer(() -> listener.onLogoutFinished(ok()));
    }

    public void onExit() {
        answer(() -> listener.onExitFinished(ok()));
    }

    private static BRSdkState ok() {
        return new BRSdkState(BRSdkState.Code.success, "success");
    }

    private void answer(Runnable event) {
        main.post(event);
    }
}
