package com.kyzh.sdk2.beans;

/** Stand-in for the kyzh platform SDK's user (a sign-in service's SDK, not rebuilt): read by its public fields. */
public class UserInfo {
    public String uid;
}
