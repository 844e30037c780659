/*
 * Display text and int flags for the credit-free deposit option. Each int reads 0 when its key is
 * missing, so a reply without a flag looks the same as one that sends 0.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * Credit-free deposit of an order
 */
public class DepositCreditBean implements Serializable {

    private String title;
    private String content;
    /**
     * enable and enabled are two separate fields read from two separate keys; setting one does not
     * change the other.
     */
    private int enable;
    private String name;
    private String description;
    /**
     * Kept as an int rather than a boolean, so Gson reads a number such as 1 directly; a JSON true
     * under this key would fail to parse.
     */
    private int is_vip;
    private int show;
    private int enabled;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }
}
