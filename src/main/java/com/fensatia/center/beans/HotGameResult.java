/*
 * Holds one page of hot game results on top of ResponseBeanCenter: a list of HotGameBean, a
 * separate recommendList of HotGameChosenBean, and the numbers count, page and count_page. The
 * lists are stored and returned as the same objects, not as copies.
 */
package com.fensatia.center.beans;

import java.util.ArrayList;

public class HotGameResult extends ResponseBeanCenter{
    private ArrayList<HotGameBean> list;
    private ArrayList<HotGameChosenBean> recommendList;
    private int count;
    private int page;
    private int count_page;

    public int getCount() {
        return count;
    }
    public int getCount_page() {
        return count_page;
    }
    public ArrayList<HotGameBean> getList() {
        return list;
    }
    public int getPage() {
        return page;
    }
    public ArrayList<HotGameChosenBean> getRecommendList() {
        return recommendList;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }
    public void setList(ArrayList<HotGameBean> list) {
        this.list = list;
    }
    public void setPage(int page) {
        this.page = page;
    }
    public void setRecommendList(ArrayList<HotGameChosenBean> recommendList) {
        this.recommendList = recommendList;
    }
    @Override
    public String toString() {
        // Prints the sizes of the two lists rather than their items; it calls size() on both, so
        // list and recommendList must each hold a non-null list before toString runs.
        return "HotGameResult: { list.size = " + list.size() + " ,recommendList.size = " + recommendList.size()
                + " ,count = " + count + " ,page = " + page
                + " ,count_page = " + count_page + " }";
    }
}
