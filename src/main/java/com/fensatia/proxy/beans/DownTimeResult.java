package com.fensatia.proxy.beans;

/**
 * Maintenance notice; a non-empty content stops init.
 */
public class DownTimeResult extends ResponseBean {
    /**
     * Null until something fills it; nothing in this class sets it.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
