package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * Credit-free deposit of an order
 */
public class DepositCreditBean implements Serializable {

    private String title;
    private String content;
    private int enable;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
