/*
 * Single no-argument callback, onExit, used to signal an exit.
 */
package com.fensatia.proxy.callbacks;

public interface IExitListener {
  void onExit();
}
