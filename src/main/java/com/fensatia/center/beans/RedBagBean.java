package com.fensatia.center.beans;

import com.fensatia.center.callbacks.IRedBagListener;

/**
 * Purpose: 红包解析类
 */
public class RedBagBean {

    /**
     * The listener is held strongly, so whatever it references lives as long as this bean does.
     */
    private IRedBagListener redBagListener;

    private int             continuity;

    private int             did;

    private int             status;

    private String          nums;

    private String          content;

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
     * @return the continuity
     */
    public int getContinuity() {
        return continuity;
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
     * @return the nums
     */
    public String getNums() {
        return nums;
    }

    /**
     * @param continuity
     *            the continuity to set
     */
    public void setContinuity(int continuity) {
        this.continuity = continuity;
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
     * @param nums
     *            the nums to set
     */
    public void setNums(String nums) {
        this.nums = nums;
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

    @Override
    public String toString() {
        // The listener is left out of the log string. Only the data fields are printed.
        StringBuilder builder = new StringBuilder();
        builder.append("RedBagBean: ");
        builder.append("{ continuity = ").append(continuity).append(" ,nums = ").append(nums).append(" ,did = ").append(did).append(" ,status = ").append(status)
                        .append(" ,content = ").append(content).append(" }");
        return builder.toString();
    }

}
