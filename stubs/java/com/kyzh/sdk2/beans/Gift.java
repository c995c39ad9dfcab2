package com.kyzh.sdk2.beans;

/** Stand-in for the kyzh platform SDK's gift (a sign-in service's SDK, not rebuilt): read by its public fields. */
public class Gift {
    public String id;
    public String name;
}
