/*
 * Every entry point ends in show(), which hands the toast to ThreadManager so that it is made on
 * the main thread.
 */
package com.fensatia.proxy.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread whatever thread asks.
 */
public class ToastUtil {
    public static void show(final Context context, final String message) {
        // When the caller is already on the main thread, the toast is created before show()
        // returns.
        ThreadManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showTip(Context context, String message) {
        show(context, message);
    }
}
