package com.brsdk.android.bean;

/** Stand-in for the BRSdk channel SDK's user (a sign-in and billing SDK, not rebuilt). */
public class BRSdkUser {
    private final String uid;
    private final String token;

    public BRSdkUser(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
