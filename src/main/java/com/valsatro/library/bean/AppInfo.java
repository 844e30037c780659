/*
 * Holds the name, package, version and icon of one installed app. The icon is a Drawable object
 * itself, where the other beans carry picture URLs.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * An installed app (map apps offered for navigation)
 */
public class AppInfo implements Serializable {

    private String appName;
    /**
     * On Android the package name identifies an installed app uniquely, while display names in
     * appName may repeat.
     */
    private String packageName;
    private String versionName;
    private int versionCode;
    private android.graphics.drawable.Drawable appIcon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public android.graphics.drawable.Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(android.graphics.drawable.Drawable appIcon) {
        this.appIcon = appIcon;
    }
}
