/*
 * Mutable holder for one account. Its ID and name are set at construction; the phone and the three
 * SG-prefixed values are filled in later through setters.
 */
package com.sg.calnovan;

public class UAccount {
    private String accountID;
    private String accountName;
    private String phone;
    private String sgGameKey;
    private String sgOpenID;
    private String sgRecoverToken;

    /**
     * The open ID and recover token start as empty strings, while phone and game key start as
     * null. Callers checking whether a value is set must therefore test these two groups
     * differently.
     */
    public UAccount(String accountID, String accountName) {
        this.accountID = accountID;
        this.accountName = accountName;
        this.sgOpenID = "";
        this.sgRecoverToken = "";
    }

    public String getAccountID() {
        return accountID;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getPhone() {
        return phone;
    }

    public String getSGGameKey() {
        return sgGameKey;
    }

    public String getSGOpenID() {
        return sgOpenID;
    }

    public String getSGRecoverToken() {
        return sgRecoverToken;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSGGameKey(String sgGameKey) {
        this.sgGameKey = sgGameKey;
    }

    public void setSGOpenID(String sgOpenID) {
        this.sgOpenID = sgOpenID;
    }

    public void setSGRecoverToken(String sgRecoverToken) {
        this.sgRecoverToken = sgRecoverToken;
    }
}
