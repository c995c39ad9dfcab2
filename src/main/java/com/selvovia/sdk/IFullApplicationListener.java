/*
 * Adds one extra creation callback, onProxyCreateAll, to the application lifecycle listener.
 */
package com.selvovia.sdk;

public interface IFullApplicationListener extends IApplicationListener {
    void onProxyCreateAll();
}
