/*
 * Release data that Gson reads by field name: a version string, a download url, a forced flag,
 * feature lines and the package digest.
 */
package com.valsatro.library.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The Android release the server offers
 */
public class AndroidBean implements Serializable {

    private String latestVersion;
    private String url;
    /**
     * A boxed Integer, so a missing key stays null instead of 0; unboxing that null to int throws
     * NullPointerException.
     */
    private Integer forced;
    private ArrayList<String> feature;
    /** The package's MD5, checked after the download. */
    private String md5;

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getForced() {
        return forced;
    }

    public void setForced(Integer forced) {
        this.forced = forced;
    }

    public ArrayList<String> getFeature() {
        return feature;
    }

    public void setFeature(ArrayList<String> feature) {
        this.feature = feature;
    }

    /**
     * There is no matching setter, so md5 is filled only by Gson, which writes fields directly.
     */
    public String getMd5() {
        return md5;
    }
}
