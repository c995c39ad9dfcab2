package com.kyzh.sdk2.init;

import com.kyzh.sdk2.listener.AccountListener;

/** Stand-in for the kyzh platform SDK's entry (a sign-in service's SDK, not rebuilt): the game's listener for a finished account flow. */
public class KyzhLib {
    public static AccountListener accountListener;
}
