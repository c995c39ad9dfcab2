package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's result callback (outside SDK, not served by a registry). */
public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier idSupplier);
}
