/*
 * Single callback reporting a logout, with a boxed Boolean flag that can also be null.
 */
package com.fensatia.center.callbacks;

public interface ILogoutListenerCenter {

    void onLogout(Boolean isLogout);

}
