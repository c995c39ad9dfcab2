package com.mobile.auth.gatewayauth;

/** Stand-in for the Alibaba number-auth SDK's token callback (a sign-in service, not rebuilt). */
public interface TokenResultListener {
    void onTokenSuccess(String json);

    void onTokenFailed(String json);
}
