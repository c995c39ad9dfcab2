package com.kyzh.sdk2.listener;

import java.util.List;

/** Stand-in for the kyzh platform SDK's listener (a sign-in service's SDK, not rebuilt). */
public interface PayHistoryListener {
    void payHistory(String num, String money, int p, int maxP, List<Object> list);
}
