package com.kyzh.sdk2.beans;

/** Stand-in for the kyzh platform SDK's float-ball info (a sign-in service's SDK, not rebuilt): read by its public fields. */
public class BallInfo {
    public String nickname;
    public String avatar;
}
