package com.kwai.monitor.log;

import android.app.Activity;

/** Stand-in for the Kuaishou Turbo SDK (an ad attribution service, not rebuilt): it takes every call and reports nothing. */
public class TurboAgent {
    public static void init(TurboConfig config) {
    }

    public static void onAppActive() {
    }

    public static void onPay(double amount) {
    }

    public static void onOrderSubmit(double amount) {
    }

    public static void onOrderPayed(double amount) {
    }

    public static void onRegister() {
    }

    public static void onPagePause(Activity activity) {
    }

    public static void onPageResume(Activity activity) {
    }
}
