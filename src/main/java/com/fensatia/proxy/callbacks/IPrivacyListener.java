/*
 * Single no-argument callback, onAgree, used to signal that agreement was given.
 */
package com.fensatia.proxy.callbacks;

public interface IPrivacyListener {
  void onAgree();
}
