package com.kyzh.sdk2.beans;

import java.util.List;

/** Stand-in for the kyzh platform SDK's news page (a sign-in service's SDK, not rebuilt): read by its public fields. */
public class NewsListItem {
    public int p;
    public int max_p;
    public List<News> list;

    public static class News {
        public String id;
        public String title;
        public String content;
    }
}
