package com.kyzh.sdk2.listener;

import com.kyzh.sdk2.beans.Gift;

import java.util.List;

/** Stand-in for the kyzh platform SDK's listener (a sign-in service's SDK, not rebuilt). */
public interface GiftListAdapter {
    void getListGift(List<Gift> list);
}
