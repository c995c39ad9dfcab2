package com.kyzh.sdk2.utils;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the kyzh platform SDK's toasts (a sign-in service's SDK, not rebuilt). */
public class ToastUtils {
    public static void showL(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
