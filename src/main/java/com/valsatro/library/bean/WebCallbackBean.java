/*
 * Holds the page addresses a web payment returns to: success, fail and login_return. Success and
 * fail have getters and setters; login_return has only a getter here.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * Pages a web payment returns to
 */
public class WebCallbackBean implements Serializable {

    private String success;
    private String fail;
    private String login_return;

    public String getLogin_return() {
        return login_return;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getFail() {
        return fail;
    }

    public void setFail(String fail) {
        this.fail = fail;
    }
}
