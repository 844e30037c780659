/*
 * Picture, title and link of one banner, each a string mapped by name from the reply and null when
 * its key is missing. Serializable, so it can be passed in an Intent.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A home banner
 */
public class BannerBean implements Serializable {

    private String pic;
    private String title;
    private String url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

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
}
