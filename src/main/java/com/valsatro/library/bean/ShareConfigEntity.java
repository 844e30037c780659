/*
 * Holds what a web page asks to share: title, description, link and picture as strings, plus a
 * WebCallbackBean of callbacks. getCallbacks returns the stored callbacks object itself, or null
 * when none is present. The four share fields stay null until their setters run.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * What a web page shares
 */
public class ShareConfigEntity implements Serializable {

    private String title;
    private String description;
    private String url;
    private String pic;
    private WebCallbackBean callbacks;

    public WebCallbackBean getCallbacks() {
        return callbacks;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
