package com.kyzh.sdk2.beans;

/** Stand-in for the kyzh platform SDK's customer service (a sign-in service's SDK, not rebuilt): read by its public fields. */
public class Service {
    public String qq;
    public String phone;
}
