package com.fensatia.center.beans;

import com.fensatia.center.callbacks.IRedBagListener;

/**
 * Like RedBagBean, this holds a listener next to the parsed fields and is not a
 * ResponseBeanCenter.
 */
public class RedBagShareBean {

    /**
     * The reference is strong, so the listener stays reachable for as long as the bean does.
     */
    private IRedBagListener redBagListener;

    private int             did;

    private int             status;

    /**
     * money is a String here, while RedBagRuleInfo keeps money as a double.
     */
    private String          money;

    private String          content;

    private String          friends_id;

    /**
     * lv is an int, so it defaults to 0 when not set.
     */
    private int             lv;

    /**
     * @return the redBagListener
     */
    public IRedBagListener getRedBagListener() {
        return redBagListener;
    }

    /**
     * @param redBagListener
     *            the redBagListener to set
     */
    public void setRedBagListener(IRedBagListener redBagListener) {
        this.redBagListener = redBagListener;
    }

    /**
     * @return the did
     */
    public int getDid() {
        return did;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @return the money
     */
    public String getMoney() {
        return money;
    }

    /**
     * @param did
     *            the did to set
     */
    public void setDid(int did) {
        this.did = did;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @param money
     *            the money to set
     */
    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content
     *            the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return the friends_id
     */
    public String getFriends_id() {
        return friends_id;
    }

    /**
     * @param friends_id
     *            the friends_id to set
     */
    public void setFriends_id(String friends_id) {
        this.friends_id = friends_id;
    }

    /**
     * @return the lv
     */
    public int getLv() {
        return lv;
    }

    /**
     * @param lv
     *            the lv to set
     */
    public void setLv(int lv) {
        this.lv = lv;
    }

    @Override
    public String toString() {
        // The log label reads RedBagBean, and money is printed under the key "nums", so the lines
        // look like RedBagBean logs. The listener is left out.
        StringBuilder builder = new StringBuilder();
        builder.append("RedBagBean: ");
        builder.append("{ nums = ").append(money).append(" ,did = ").append(did).append(" ,status = ").append(status).append(" ,content = ").append(content).append(" ,friends_id = ").append(friends_id)
                        .append(" ,lv = ").append(lv).append(" }");
        return builder.toString();
    }

}
