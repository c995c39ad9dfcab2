package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's identifier supplier (outside SDK, not served by a registry). */
public interface IdSupplier {
    String getOAID();
}
