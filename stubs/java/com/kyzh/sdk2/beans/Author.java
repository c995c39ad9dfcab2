package com.kyzh.sdk2.beans;

/** Stand-in for the kyzh platform SDK's remote config (a sign-in service's SDK, not rebuilt): read by its public fields. */
public class Author {
    public int code;
    public String url;
    public String app_android;
    public String android_log;
}
