package com.brsdk.android.bean;

/** Stand-in for the BRSdk channel SDK's result state (a sign-in and billing SDK, not rebuilt). */
public class BRSdkState {
    public enum Code {
        success, cancel, fail
    }

    private final Code code;
    private final String msg;

    public BRSdkState(Code code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Code getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
