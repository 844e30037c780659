/*
 * Pairs a picture path with a flag string; both are stored and returned as given, and nothing here
 * interprets the flag.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A picture to show large
 */
public class ImageBean implements Serializable {

    private String path;
    private String flag;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
