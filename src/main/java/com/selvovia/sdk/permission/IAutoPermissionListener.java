/*
 * Callback for the automatic permission flow: success, or the refused permissions in two arrays.
 */
package com.selvovia.sdk.permission;

public interface IAutoPermissionListener {
    void onAutoPermissionSuccess();

    void onAutoPermissionFailed(String[] denied, String[] never);
}
