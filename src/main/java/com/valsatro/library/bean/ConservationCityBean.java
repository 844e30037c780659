/*
 * The city's id and name as strings, each null when its key is missing from the reply.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * The user's city
 */
public class ConservationCityBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
