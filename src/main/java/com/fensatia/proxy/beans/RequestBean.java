/*
 * Describes one network request: method, url, parameter map, accept charset, content type and two
 * timeouts. The constructor fixes method, url and params, which have no setters. It also sets
 * acceptCharset and contentType to "UTF-8" and both timeouts to 15000. Those last four can be
 * changed afterwards through their setters.
 */
package com.fensatia.proxy.beans;

import java.util.Map;

public class RequestBean {

    private String url;
    private String acceptCharset;
    private String contentType;
    private String requestMethod;

    private Map<String, String> params;

    private int connectTimeout;
    private int readTimeout;

    /**
     * params is kept as the given reference and may be null; nothing here checks the url or the
     * method.
     */
    public RequestBean(String requestMethod, String url, Map<String, String> params) {
        this.acceptCharset = "UTF-8";
        // contentType also starts as "UTF-8", the same value as acceptCharset.
        this.contentType = "UTF-8";
        // Both timeouts start at the same value and can be changed separately through
        // setConnectTimeout and setReadTimeout.
        this.connectTimeout = 15000;
        this.readTimeout = 15000;
        this.url = url;
        this.params = params;
        this.requestMethod = requestMethod;
    }

    public String getUrl() {
        return url;
    }

    public String getAcceptCharset() {
        return acceptCharset;
    }

    public void setAcceptCharset(String acceptCharset) {
        this.acceptCharset = acceptCharset;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

}
