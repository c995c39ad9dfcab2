package com.fensatia.proxy.beans;

import java.io.Serializable;

/**
 * Base of every server reply: the code and message, and the encrypted data with the protocol id
 * its key comes from.
 */
public class ResponseBean implements Serializable {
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
        // Leaves out data and protocol_id, so logging a reply never writes out the encrypted
        // payload or which key it uses.
        return "ResponseBean{code=" + code + ", msg='" + msg + "'}";
    }
}
