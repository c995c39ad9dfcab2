package com.kyzh.sdk2.beans;

/** Stand-in for the kyzh platform SDK's state reply (a sign-in service's SDK, not rebuilt): read by its public fields. */
public class Code1 {
    public int state;
    public String message;
}
