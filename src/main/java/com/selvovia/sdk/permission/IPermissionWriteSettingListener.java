/*
 * Told by requestWriteSetting whether the app may write system settings right now.
 */
package com.selvovia.sdk.permission;

public interface IPermissionWriteSettingListener {
    void onPermissionDenied();

    void onPermissionGranted();
}
