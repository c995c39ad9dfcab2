/*
 * Holds the base addresses of the four servers as constants, each ending in a slash for appending
 * paths.
 */
package com.fensatia.center.config;

/**
 * 服务器地址
 *
 */
public class ServerUrls {
    public static final String MI_URL = "https://mi.server.example/";
    public static final String MY_URL = "https://my.server.example/";
    public static final String MAPI_URL = "https://mapi.server.example/";
    public static final String AIWEB_URL = "https://aiweb.server.example/";
}
