/*
 * Login outcome callback: a result string on success, or a failure message.
 */
package com.fensatia.proxy.callbacks;

public interface ILoginListener {
  void onSuccess(String result);

  void onFail(String message);
}
