/*
 * Callback with no data; SdkInitializer calls onSuccess once all its tracked SDKs are marked
 * initialized.
 */
package com.fensatia.proxy.callbacks;

public interface IPreparationListener {
  void onSuccess();
}
