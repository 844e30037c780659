/*
 * One rated item of a comment: a name and a float rate that reads 0 until set, with no range
 * checked.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A rated item of a comment
 */
public class MarkDatasBean implements Serializable {

    private String name;
    private float rate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
