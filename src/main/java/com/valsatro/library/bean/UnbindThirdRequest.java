/*
 * Names the user and the account type to unlink. Both are unchecked strings that are null until
 * set.
 */
package com.valsatro.library.bean;

/**
 * Unbinds a third-party account
 */
public class UnbindThirdRequest extends BaseRequestBean {

    private String uid;
    private String type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
