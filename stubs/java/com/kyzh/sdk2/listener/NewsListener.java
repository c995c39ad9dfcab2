package com.kyzh.sdk2.listener;

import com.kyzh.sdk2.beans.NewsListItem;

import java.util.List;

/** Stand-in for the kyzh platform SDK's listener (a sign-in service's SDK, not rebuilt). */
public interface NewsListener {
    void listener(int p, int maxP, List<NewsListItem.News> list);
}
