package com.iqiyi.qilin.trans.ping.data;

/** What a server reply said; code -1 until a reply was parsed. */
public class ResponseParser {
    /**
     * Package-private so CloudConfParser can fill them in; outside the package they are read only.
     */
    int code = -1;
    /**
     * Strings start as "", so readers need no null check.
     */
    String message = "";
    String customUrl = "";
    private String requestId = "";

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /** The control address the server asks the next fetch to use, or "". */
    public String getCustomUrl() {
        return customUrl;
    }
}
