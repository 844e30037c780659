/*
 * One line of a bill, as a title and its content. Both are free strings shown as given, and either
 * may be null when not set.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A bill line of a renewal
 */
public class ReletBillShowBean implements Serializable {

    private String title;
    private String content;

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
}
