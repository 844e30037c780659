/*
 * A Zhima credit authorization state: status, disabled and auth_status as int codes, score and url
 * as text. Only status and score have setters. Unset ints read 0 and unset texts read null.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * Zhima credit authorization
 */
public class ZhiMa implements Serializable {

    private int status;
    private String score;
    private int disabled;
    private int auth_status;
    private String url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getDisabled() {
        return disabled;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public String getUrl() {
        return url;
    }
}
