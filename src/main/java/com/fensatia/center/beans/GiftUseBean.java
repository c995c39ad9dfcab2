/*
 * Groups the text of one gift entry (its id, title, content, help and cdk) with the IGiftListener
 * that belongs to it. All accessors are plain reads and writes with no checks.
 */
package com.fensatia.center.beans;

import com.fensatia.center.callbacks.IGiftListener;

public class GiftUseBean {
    private String id;
    private String title;
    private String content;
    private String help;
    private String cdk;
    /**
     * Held alongside the data but left out of toString, so the printed form never shows which
     * listener is attached.
     */
    private IGiftListener giftListener;

    public String getCdk() {
        return cdk;
    }
    public String getContent() {
        return content;
    }
    public IGiftListener getGiftListener() {
        return giftListener;
    }
    public String getHelp() {
        return help;
    }
    public String getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
    public void setCdk(String cdk) {
        this.cdk = cdk;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setGiftListener(IGiftListener giftListener) {
        this.giftListener = giftListener;
    }
    public void setHelp(String help) {
        this.help = help;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    @Override
    public String toString() {
        return "GiftUseBean: { id = " + id + " ,title = " + title + " ,content = " + content
                + " ,help = " + help + " ,cdk = " + cdk + " }";
    }
}
