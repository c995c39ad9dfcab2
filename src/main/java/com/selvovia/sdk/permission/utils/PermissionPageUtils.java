/*
 * Opens system settings screens scoped to this app by a "package:" URI. One is the app's details
 * page and the other is the page that grants permission to modify system settings.
 */
package com.selvovia.sdk.permission.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** The system screens where a player turns a permission on. */
public class PermissionPageUtils {

    public static void jumpPermissionPageDefault(Context context) {
        open(context, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    }

    public static void jumpWriteSettingPage(Context context) {
        open(context, Settings.ACTION_MANAGE_WRITE_SETTINGS);
    }

    private static void open(Context context, String action) {
        Intent intent = new Intent(action, Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK is needed because the context may be an application or service context rather
        // than an activity. Starting an activity from such a context without this flag fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
