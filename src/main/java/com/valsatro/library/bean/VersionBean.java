/*
 * Carries the city, location, app version, device id, device type and OS version as plain text,
 * each with a getter and setter. The class does no checking or formatting, so any field never set
 * stays null and is carried as such.
 */
package com.valsatro.library.bean;

/**
 * App, device and location data sent with every request.
 */
public class VersionBean {

    private String city;
    private String location;
    private String appVersion;
    private String deviceId;
    private String deviceType;
    private String deviceOSVersion;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }
}
