/*
 * One pickable place: a numeric id, a name, a type text and its location as a nested LocationBean,
 * which Gson fills from the nested JSON object under the location key.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A business district or address the user can pick
 */
public class BizDistrictsBean implements Serializable {

    /**
     * An int, so a missing key reads as 0 rather than null.
     */
    private int id;
    private String name;
    private String type;
    private LocationBean location;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }
}
