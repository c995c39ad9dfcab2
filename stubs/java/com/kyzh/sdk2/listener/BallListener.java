package com.kyzh.sdk2.listener;

import com.kyzh.sdk2.beans.BallInfo;

/** Stand-in for the kyzh platform SDK's listener (a sign-in service's SDK, not rebuilt). */
public interface BallListener {
    void ball(BallInfo info);

    void ball(BallInfo info, boolean ok);
}
