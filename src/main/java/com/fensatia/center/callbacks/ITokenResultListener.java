/*
 * No-op TokenResultListener: both callbacks ignore their string, so subclasses can override only
 * the one they need.
 */
package com.fensatia.center.callbacks;

import com.mobile.auth.gatewayauth.TokenResultListener;

public class ITokenResultListener implements TokenResultListener {

    @Override
    public void onTokenSuccess(String s) {
    }

    @Override
    public void onTokenFailed(String s) {
    }

}
