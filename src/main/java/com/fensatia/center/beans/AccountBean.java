/*
 * Immutable pair of a remembered account name and its password, built by
 * LoginView.rememberedAccounts and shown in the login page's account drop-down.
 */
package com.fensatia.center.beans;

/**
 * One remembered account of the login page's list.
 */
public class AccountBean {
    private final String accountName;
    private final String password;

    public AccountBean(String accountName, String password) {
        this.accountName = accountName;
        this.password = password;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getPassword() {
        return password;
    }
}
