/*
 * Holds one lazily created, process-wide instance built through double-checked locking; the class
 * has no other state.
 */
package com.fensatia.proxy.proxy;

public class ProxyInstanceHolder {
  private static volatile ProxyInstanceHolder instance;

  private ProxyInstanceHolder() {

  }

  public static ProxyInstanceHolder getInstance() {
    if (instance == null) {
      synchronized (ProxyInstanceHolder.class) {
        if (instance == null) {
          instance = new ProxyInstanceHolder();
        }
      }
    }
    return instance;
  }
}
