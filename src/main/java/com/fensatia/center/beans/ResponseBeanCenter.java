package com.fensatia.center.beans;

import java.io.Serializable;

/**
 * Base of every account-center reply: the code (0 = success) and message, and the encrypted data
 * with the protocol id its key comes from.
 */
public class ResponseBeanCenter implements Serializable {
    private int code;
    private String msg;
    private String data;
    private String protocol_id;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getProtocol_id() {
        return protocol_id;
    }

    @Override
    public String toString() {
        return "ResponseBeanCenter: { code = " + code + ", msg = " + msg + " }";
    }
}
