package com.kyzh.sdk2.beans;

import java.util.List;

/** Stand-in for the kyzh platform SDK's reply with a list (a sign-in service's SDK, not rebuilt): read by its public fields. */
public class Codes<T> {
    public int code;
    public String message;
    public List<T> data;
}
