/*
 * Stores a map point as two boxed Double values, both null after the no-argument constructor.
 */
package com.valsatro.library.bean;

import java.io.Serializable;

/**
 * A point on the map; the constructor takes the longitude first.
 */
public class LocationBean implements Serializable {

    private Double lng;
    private Double lat;

    public LocationBean() {
    }

    public LocationBean(Double lng, Double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    /**
     * Prints both values; for example lng 116.4 and lat 39.9 give LocationBean(lng=116.4,
     * lat=39.9), and a null part prints as null.
     */
    @Override
    public String toString() {
        return "LocationBean(lng=" + lng + ", lat=" + lat + ")";
    }
}
