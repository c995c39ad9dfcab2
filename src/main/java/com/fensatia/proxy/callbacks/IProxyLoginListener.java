/*
 * Login callbacks that return maps of string pairs to the caller instead of receiving data.
 */
package com.fensatia.proxy.callbacks;

import java.util.HashMap;

/**
 * 代理登陆接口
 */
public interface IProxyLoginListener {
    HashMap<String, String> onSuccess();

    HashMap<String, String> onFail();
}
