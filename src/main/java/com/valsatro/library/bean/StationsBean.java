/*
 * Names one station and gives its position as a LngLatBean. location may be null until set, and
 * the getter returns the stored object itself.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A subway station
 */
public class StationsBean implements Serializable {

    private String name;
    private LngLatBean location;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LngLatBean getLocation() {
        return location;
    }

    public void setLocation(LngLatBean location) {
        this.location = location;
    }
}
