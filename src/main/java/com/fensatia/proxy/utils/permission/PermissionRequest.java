/*
 * request() finds the permissions that are not yet granted. It then either lets the rationale
 * listener explain them or asks the system at once. ask() and openSettings() register this request
 * with PermissionResultHandler, which routes the matching Activity result back to
 * onPermissionsAnswered or finish. Permissions still refused for good go to the required listener.
 * The request ends in finish(), which works out the granted and denied lists again and reports
 * them.
 */
package com.fensatia.proxy.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.fensatia.proxy.utils.PermissionResultHandler;
import com.fensatia.proxy.views.GambleDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission request: asks for what is not granted yet, explains or sends the player to
 * the settings through the listeners given, and ends with one onResult.
 */
public class PermissionRequest {
    /**
     * PermissionResultHandler acts only on results that carry one of these codes.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 20031;
    public static final int REQUEST_CODE_SETTINGS = 20032;

    private final Activity activity;
    private List<String> permissions = new ArrayList<>();
    private PermissionCallbacks.RationaleListener rationaleListener;
    private PermissionCallbacks.RequiredListener requiredListener;
    private PermissionCallbacks.ResultListener resultListener;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permissions(String... permissions) {
        // The arguments are copied into the request's own list, and a later call replaces the set
        // rather than adding to it.
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
        return this;
    }

    public PermissionRequest rationale(PermissionCallbacks.RationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    public PermissionRequest required(PermissionCallbacks.RequiredListener listener) {
        this.requiredListener = listener;
        return this;
    }

    public void request(PermissionCallbacks.ResultListener listener) {
        this.resultListener = listener;
        List<String> denied = denied();
        // When nothing is missing, the result listener hears at once, with no prompt or dialog.
        if (denied.isEmpty()) {
            finish();
            return;
        }
        List<String> explain = new ArrayList<>();
        for (String permission : denied) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                explain.add(permission);
            }
        }
        // A rationale is offered only if some denied permission was refused before, yet the
        // listener gets the whole denied list. Without a listener, the system prompt comes
        // straight away.
        if (!explain.isEmpty() && rationaleListener != null) {
            rationaleListener.onRationale(new RationaleHelper(this), denied);
        } else {
            ask();
        }
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    void ask() {
        PermissionResultHandler.getInstance().setPendingRequest(this);
        // denied() runs again here, so after a rationale dialog only what is still missing is
        // asked for.
        activity.requestPermissions(denied().toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
    }

    void openSettings() {
        PermissionResultHandler.getInstance().setPendingRequest(this);
        // The return from the settings page comes back through handleActivityResult, which ends
        // the request with whatever is granted then.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
    }

    void confirm(String message, String positive, String negative, final Runnable onPositive) {
        new GambleDialog(activity).BuildConfirm("温馨提示", message, positive, negative, false, new GambleDialog.GambleDialogListener() {
            @Override
            public void ensure() {
                onPositive.run();
            }

            @Override
            public void cancel() {
                // Declining either dialog ends the request with whatever is granted at that
                // moment.
                finish();
            }
        }).show();
    }

    /** Reports what is granted now. */
    public void finish() {
        List<String> denied = denied();
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        // Relies on the result listener that request() sets.
        resultListener.onResult(denied.isEmpty(), granted, denied);
    }

    /** The system's answer to ask(): refused-for-good permissions go to the required listener. */
    public void onPermissionsAnswered() {
        List<String> forGood = new ArrayList<>();
        for (String permission : denied()) {
            // After the system prompt, a permission that is still denied and whose rationale the
            // system no longer offers counts as refused for good.
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                forGood.add(permission);
            }
        }
        if (!forGood.isEmpty() && requiredListener != null) {
            requiredListener.onRequired(new RequestHelper(this), forGood);
        } else {
            finish();
        }
    }
}
