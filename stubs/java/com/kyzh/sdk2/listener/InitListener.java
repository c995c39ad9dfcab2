package com.kyzh.sdk2.listener;

/** Stand-in for the kyzh platform SDK's listener (a sign-in service's SDK, not rebuilt). */
public interface InitListener {
    void success();

    void error();
}
