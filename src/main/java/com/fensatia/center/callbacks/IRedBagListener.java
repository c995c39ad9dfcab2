/*
 * Single no-argument callback for a receive event; implementers get no payload.
 */
package com.fensatia.center.callbacks;

public interface IRedBagListener {

    void onReceive();

}
