/*
 * Describes a rule by a title, a link and a description made of NameColorBean parts.
 */
package com.valsatro.library.bean;

import com.ixvevik.sineo.library.bean.NameColorBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A booking rule
 */
public class ReminderBean implements Serializable {

    private String title;
    private String url;
    /**
     * The description is an ordered list of NameColorBean entries. It is null, not empty, until
     * set, and the getter returns the stored list itself.
     */
    private ArrayList<NameColorBean> description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<NameColorBean> getDescription() {
        return description;
    }

    public void setDescription(ArrayList<NameColorBean> description) {
        this.description = description;
    }
}
