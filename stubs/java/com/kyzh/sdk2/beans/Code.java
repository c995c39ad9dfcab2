package com.kyzh.sdk2.beans;

/** Stand-in for the kyzh platform SDK's reply with one item (a sign-in service's SDK, not rebuilt): read by its public fields. */
public class Code<T> {
    public int code;
    public String message;
    public T data;
}
