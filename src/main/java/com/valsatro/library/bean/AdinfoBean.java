/*
 * Three strings mapped by name from the reply, each null when its key is missing. Serializable, so
 * the bean can be passed between screens.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * One advertisement: picture, link and title
 */
public class AdinfoBean implements Serializable {

    private String pic;
    private String url;
    private String title;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
