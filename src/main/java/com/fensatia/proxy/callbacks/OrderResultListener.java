/*
 * Serializable holder for one IPayListener, which is set and read through its getter and setter.
 */
package com.fensatia.proxy.callbacks;

import java.io.Serializable;

// 创单结果回调

public class OrderResultListener implements Serializable {

  private IPayListener iPayListener;

  public IPayListener getIPayListener() {
    return iPayListener;
  }

  public void setIPayListener(IPayListener iPayListener) {
    this.iPayListener = iPayListener;
  }
}
