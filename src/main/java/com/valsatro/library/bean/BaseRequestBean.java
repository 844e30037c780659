package com.valsatro.library.bean;

/**
 * Base of the request beans; version carries the app, device and location data of the caller.
 */
public class BaseRequestBean {

    private VersionBean version;

    public VersionBean getVersion() {
        return version;
    }

    public void setVersion(VersionBean version) {
        this.version = version;
    }
}
