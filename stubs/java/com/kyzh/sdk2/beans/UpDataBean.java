package com.kyzh.sdk2.beans;

/** Stand-in for the kyzh platform SDK's version check (a sign-in service's SDK, not rebuilt): read by its public fields. */
public class UpDataBean {
    public String app_name;
    public String aurl_h5;
}
