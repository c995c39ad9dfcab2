package com.fensatia.center.beans;

public class MyInviteInfoResult extends ResponseBeanCenter {

    private String share_url;

    private int    count;

    private int    state;

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @return the share_url
     */
    public String getShare_url() {
        return share_url;
    }

    /**
     * @return the state
     */
    public int getState() {
        return state;
    }

    /**
     * @param count
     *            the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @param share_url
     *            the share_url to set
     */
    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * @param state
     *            the state to set
     */
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // This text is only for logging. Its field order differs from the declaration order, so
        // nothing should parse it back.
        StringBuilder builder = new StringBuilder();
        builder.append("MyInviteInfoResult: ");
        builder.append("{ count = ").append(count).append(" ,share_url = ").append(share_url).append(" ,state = ").append(state).append(" }");
        return builder.toString();
    }
}
