/*
 * Network callback that receives a failure message, or a parsed ResponseBean subtype on success.
 */
package com.fensatia.proxy.callbacks;

import com.fensatia.proxy.beans.ResponseBean;

public interface IConnectionListener {
  void onFail(String message);

  <T extends ResponseBean> void onSuccess(T response);
}
