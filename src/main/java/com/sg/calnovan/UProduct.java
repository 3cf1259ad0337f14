/*
 * Mutable description of a purchasable product together with the app, role and server context of a
 * purchase, plus the channel-side ID, name and JSON text. Every field has a plain getter and
 * setter, with no validation or conversion.
 */
package com.sg.calnovan;

public class UProduct {
    private int appID;
    private String appName;
    private String channelProductID;
    private String channelProductName;
    /**
     * Kept as raw text and not parsed here. SGJsonUtil.createJSONObject can turn it into an
     * object, returning null if the text is malformed.
     */
    private String channelProductJSON;
    private int coins;
    /**
     * A plain int; nothing in this class converts its unit.
     */
    private int price;
    private String productDesc;
    private String productID;
    private String productName;
    private String roleID;
    private int roleLevel;
    private String roleName;
    private String serverID;
    private String serverName;

    /**
     * The int fields start at 0 and the strings at null until their setters are called.
     */
    public UProduct() {
        super();
    }

    public int getAppID() {
        return appID;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannelProductID() {
        return channelProductID;
    }

    public String getChannelProductJSON() {
        return channelProductJSON;
    }

    public String getChannelProductName() {
        return channelProductName;
    }

    public int getCoins() {
        return coins;
    }

    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleID() {
        return roleID;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannelProductID(String channelProductID) {
        this.channelProductID = channelProductID;
    }

    public void setChannelProductJSON(String channelProductJSON) {
        this.channelProductJSON = channelProductJSON;
    }

    public void setChannelProductName(String channelProductName) {
        this.channelProductName = channelProductName;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
