/*
 * Read-only gift row: every field is private with only a getter and nothing here assigns them, so
 * values come from outside this class (such as by reflection) or stay at Java defaults.
 */
package com.fensatia.center.beans;

import com.fensatia.center.callbacks.IGiftListener;

/**
 * A gift that can be claimed. Status: 0 not claimable yet, 1 claimable, 2 claimed.
 */
public class GiftGetBean {
    private String title;
    private String content;
    private String help;
    private String count;
    private String num;
    private String limit;
    private int status;
    private IGiftListener giftListener;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getHelp() {
        return help;
    }

    public String getCount() {
        return count;
    }

    public String getNum() {
        return num;
    }

    public String getLimit() {
        return limit;
    }

    /**
     * A row never filled keeps status 0, which reads as not claimable yet.
     */
    public int getStatus() {
        return status;
    }

    public IGiftListener getGiftListener() {
        return giftListener;
    }
}
