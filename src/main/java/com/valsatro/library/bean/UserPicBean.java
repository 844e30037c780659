/*
 * Pairs a picture url with an int status. The status reads 0 until set, and its codes are not
 * defined here.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A picture of the user's certificates
 */
public class UserPicBean implements Serializable {

    private String url;
    private int status;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
