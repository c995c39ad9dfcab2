/*
 * Logout callback that receives a boxed Boolean result, so the result may be null.
 */
package com.fensatia.proxy.callbacks;

public interface ILogoutListener {
  void onLogout(Boolean result);
}
