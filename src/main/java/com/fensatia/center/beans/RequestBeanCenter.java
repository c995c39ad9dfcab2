package com.fensatia.center.beans;

import java.util.Map;

/**
 * Defaults are UTF-8 for both charset fields and 15000 for both timeouts, and only the setters
 * change them. url, requestMethod and params have no setters, so they are fixed at construction.
 */
public class RequestBeanCenter {

    private String     url;

    /**
     * This field's default is a charset name, not a MIME type, so anything using it as a
     * Content-Type header sends "UTF-8".
     */
    private String     contentType = "UTF-8";

    private String     acceptCharset = "UTF-8";

    private String     requestMethod;

    /**
     * Both timeouts are likely in milliseconds, in which case 15000 means 15 seconds.
     */
    private int        connectTimeout = 15000; 

    private int        readTimeout  = 15000;

    private Map<String, String> params;
    
    public RequestBeanCenter(String requestMethod, String url, Map<String, String> params) {
        this.url = url;
        // The map is stored by reference, so changes the caller makes later show up in getParams.
        // A null map stays null.
        this.params = params;
        this.requestMethod = requestMethod;
    }

    /**
     * @return the acceptCharset
     */
    public String getAcceptCharset() {
        return acceptCharset;
    }

    /**
     * @return the connectTimeout
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * @return the contentType
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * @return the params
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * @return the readTimeout
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * @return the requestMethod
     */
    public String getRequestMethod() {
        return requestMethod;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param acceptCharset the acceptCharset to set
     */
    public void setAcceptCharset(String acceptCharset) {
        this.acceptCharset = acceptCharset;
    }

    /**
     * @param connectTimeout the connectTimeout to set
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * @param contentType the contentType to set
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * @param readTimeout the readTimeout to set
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

}
