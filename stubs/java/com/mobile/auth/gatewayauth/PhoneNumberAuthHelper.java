package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Alibaba number-auth SDK (a sign-in service, not rebuilt). One-tap login needs
 * a carrier's network, which this machine has none of, so every token request fails through the
 * listener, on the main thread, as the SDK reports a missing carrier.
 */
public class PhoneNumberAuthHelper {
    private final TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void setAuthSDKInfo(String secret) {
    }

    /**
     * timeoutMs is ignored here; the real SDK waits up to it.
     */
    public void getLoginToken(Context context, int timeoutMs) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed("{\"code\":\"600008\",\"msg\":\"no carrier network\"}");
            }
        });
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
