/*
 * Single no-argument callback that implementers use to react to an exit event.
 */
package com.fensatia.center.callbacks;

public interface IExitListenerCenter {

    void onExit();

}
