/*
 * Singleton that finds which permissions an Activity lacks, asks for them, and sorts the answer
 * for one IPermissionResultListener. requestPermissions stores the listener, and
 * onRequestPermissionsResult reports to whichever listener was stored last. A second request made
 * before the first answer arrives therefore takes over the callback, and requestCode is not
 * compared.
 */
package com.selvovia.sdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission requests: what is denied, asking, and sorting the answer. */
public class QCPermission {
    private static final QCPermission instance = new QCPermission();
    private IPermissionResultListener listener;

    public static QCPermission getInstance() {
        return instance;
    }

    public List<String> findDeniedPermissions(Activity activity, String[] permissions) {
        // Keeps the order of the input; an empty input gives an empty list.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public void requestPermissions(Activity activity, int requestCode, String[] permissions, IPermissionResultListener listener) {
        this.listener = listener;
        // Activity.requestPermissions exists from API 23 on. The answer comes back through the
        // Activity's onRequestPermissionsResult, which has to reach the method below.
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * An empty answer means the request was interrupted. Otherwise the refused ones are reported,
     * with those refused for good (no rationale to show any more) apart.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (listener == null) {
            return;
        }
        if (permissions.length == 0) {
            listener.onPermissionCanceled();
            return;
        }
        List<String> denied = new ArrayList<>();
        List<String> never = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // After a refusal, no rationale left to show means the user chose not to be asked
                // again, so the entry also goes to never. For example, CAMERA refused while a
                // rationale still applies goes only to denied.
                if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    never.add(permissions[i]);
                }
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionSuccess();
        } else {
            listener.onPermissionFailed(denied.toArray(new String[0]), never.toArray(new String[0]));
        }
    }

    public void requestWriteSetting(Activity activity, IPermissionWriteSettingListener listener) {
        // Checked at once without opening the settings screen, so the listener hears only the
        // current state.
        if (Settings.System.canWrite(activity)) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }
}
