package com.kyzh.sdk2.beans;

/** Stand-in for the kyzh platform SDK's login (a sign-in service's SDK, not rebuilt): read by its public fields. */
public class AccountLogin {
    public String token;
    public int idcard_verify;
    public String login_uid;
}
