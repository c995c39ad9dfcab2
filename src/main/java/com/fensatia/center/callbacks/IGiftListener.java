/*
 * Single no-argument callback raised for a send action; it carries no data.
 */
package com.fensatia.center.callbacks;

public interface IGiftListener {

    void onSend();

}
