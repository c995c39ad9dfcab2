package com.kyzh.sdk2.listener;

import com.kyzh.sdk2.beans.NewsListItem;

/** Stand-in for the kyzh platform SDK's listener (a sign-in service's SDK, not rebuilt). */
public interface NewListener {
    void getNew(NewsListItem.News news);
}
