package com.huawei.hms.support.api.hwid;

/** Plain stand-in for the HMS signed-in account. */
public class SignInHuaweiId {
    private final String openId;
    private final String accessToken;
    private final String displayName;

    public SignInHuaweiId(String openId, String accessToken, String displayName) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.displayName = displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }
}
