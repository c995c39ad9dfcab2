/*
 * Exposes a channel's numeric ID, its name and its version string.
 */
package com.fensatia.proxy.impl;

public interface IChannelInfo {
  int getChannelID();

  String getChannelName();

  String getChannelVersion();
}
