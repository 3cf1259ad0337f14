package com.huawei.hms.support.api.entity.sns;

/** Plain stand-in for the HMS share message. */
public class SnsMsg {
    private String appName;
    private boolean checkTargetApp;
    private String title;
    private String description;
    private String url;
    private byte[] linkIconData;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCheckTargetApp(boolean checkTargetApp) {
        this.checkTargetApp = checkTargetApp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLinkIconData(byte[] linkIconData) {
        this.linkIconData = linkIconData;
    }
}
