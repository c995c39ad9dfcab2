/*
 * Receives QCPermission's verdict: cancelled on an empty answer, otherwise success or the
 * refusals.
 */
package com.selvovia.sdk.permission;

public interface IPermissionResultListener {
    void onPermissionCanceled();

    void onPermissionFailed(String[] denied, String[] never);

    void onPermissionSuccess();
}
