/*
 * Holds a place handed from a web page to the car list as an id, a name and a latitude and
 * longitude.
 */
package com.valsatro.library.bean.H5;

import java.io.Serializable;

/**
 * A place or city a web page hands to the car list
 */
public class H5ToCarListAddressBean implements Serializable {

    private String id;
    private String name;
    /**
     * lat and lng are boxed Double and stay null when absent, so a missing coordinate can be told
     * apart from 0.
     */
    private Double lat;
    private Double lng;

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

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
