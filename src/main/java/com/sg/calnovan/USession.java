/*
 * Mutable login session. It holds user and SDK-side IDs, names, a token and an extension, plus a
 * recover token, a login extension and a success flag. The no-argument constructor marks an
 * unsuccessful session and the six-argument one a successful one. setSuc can change either later.
 */
package com.sg.calnovan;

public class USession {
    private String extension;
    private String loginExtension;
    private String recoverToken;
    private String sdkUserID;
    private String sdkUsername;
    private boolean suc;
    private String token;
    private String userID;
    private String username;

    /**
     * Every string starts as null here. Only recoverToken and loginExtension are turned into "" by
     * their getters.
     */
    public USession() {
        this.suc = false;
    }

    /**
     * Leaves loginExtension and recoverToken unset; their getters turn the resulting null into "".
     */
    public USession(String initUserID, String initSDKUserID,
                    String initUsername, String initSDKUsername, String initToken,
                    String initExtension) {
        this.userID = initUserID;
        this.sdkUserID = initSDKUserID;
        this.username = initUsername;
        this.sdkUsername = initSDKUsername;
        this.token = initToken;
        this.extension = initExtension;
        this.suc = true;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Returns "" instead of null, so callers can concatenate or compare without a null check. The
     * other string getters can still return null.
     */
    public String getLoginExtension() {
        return loginExtension == null ? "" : loginExtension;
    }

    public String getRecoverToken() {
        return recoverToken == null ? "" : recoverToken;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    /**
     * Reflects only the constructor used or the last setSuc call. It is not derived from the token
     * or the IDs.
     */
    public boolean getSuc() {
        return suc;
    }

    public String getToken() {
        return token;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setLoginExtension(String loginExtension) {
        this.loginExtension = loginExtension;
    }

    public void setRecoverToken(String recoverToken) {
        this.recoverToken = recoverToken;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
