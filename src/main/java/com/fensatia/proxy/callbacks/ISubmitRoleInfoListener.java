/*
 * Role info submission callback: no data on success, a message on failure.
 */
package com.fensatia.proxy.callbacks;

public interface ISubmitRoleInfoListener {
  void onSuccess();
  void onFail(String message);
}
