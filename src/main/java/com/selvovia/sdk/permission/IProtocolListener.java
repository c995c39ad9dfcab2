/*
 * Callback with a single event, onAgreed, that carries no data.
 */
package com.selvovia.sdk.permission;

public interface IProtocolListener {
    void onAgreed();
}
