package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A question about an order, with its help page
 */
public class ProblemBean implements Serializable {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
