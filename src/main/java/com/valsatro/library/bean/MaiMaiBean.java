/*
 * Holds an authorization state: an int status, an int disabled flag, a url and a rank.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * Maimai authorization
 */
public class MaiMaiBean implements Serializable {

    private int status;
    /**
     * disabled, url and rank have getters but no setters in this class, so they keep their
     * defaults unless filled from outside the accessors.
     */
    private int disabled;
    private String url;
    private String rank;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDisabled() {
        return disabled;
    }

    public String getUrl() {
        return url;
    }

    public String getRank() {
        return rank;
    }
}
