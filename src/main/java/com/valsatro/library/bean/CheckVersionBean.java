/*
 * Sends the app version and channel text beside the inherited version data; buildParams leaves out
 * either one that is null.
 */
package com.valsatro.library.bean;

/**
 * Asks for the latest release
 */
public class CheckVersionBean extends BaseRequestBean {

    private String appVersion;
    private String channel;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
