package com.kyzh.sdk2.listener;

import com.kyzh.sdk2.beans.Service;

/** Stand-in for the kyzh platform SDK's listener (a sign-in service's SDK, not rebuilt). */
public interface ServiceListener {
    void getService(Service service);
}
