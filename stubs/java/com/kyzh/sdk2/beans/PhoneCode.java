package com.kyzh.sdk2.beans;

/** Stand-in for the kyzh platform SDK's country code (a sign-in service's SDK, not rebuilt): read by its public fields. */
public class PhoneCode {
    public String code;
    public String name;
}
