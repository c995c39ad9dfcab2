package com.fensatia.proxy.utils;

import android.app.Activity;

import com.fensatia.proxy.utils.permission.PermissionRequest;

/**
 * Hands the Activity's permission and settings results, which the game forwards through
 * GambleSDK, to the permission request waiting for them.
 */
public class PermissionResultHandler {
    private static final PermissionResultHandler instance = new PermissionResultHandler();
    /**
     * Holds at most one request; a newer ask or settings visit replaces it.
     */
    private PermissionRequest pendingRequest;

    public static PermissionResultHandler getInstance() {
        return instance;
    }

    public void setPendingRequest(PermissionRequest request) {
        pendingRequest = request;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest request = pendingRequest;
        // grantResults is not read; the request checks the permissions again itself.
        if (request != null && requestCode == PermissionRequest.REQUEST_CODE_PERMISSIONS) {
            // Cleared before the callback, so an answer is delivered once and the callback may
            // register a new pending request.
            pendingRequest = null;
            request.onPermissionsAnswered();
        }
    }

    /** Back from the app's settings: the request ends with what is granted now. */
    public void handleActivityResult(Activity activity, int requestCode) {
        PermissionRequest request = pendingRequest;
        if (request != null && requestCode == PermissionRequest.REQUEST_CODE_SETTINGS) {
            pendingRequest = null;
            request.finish();
        }
    }
}
