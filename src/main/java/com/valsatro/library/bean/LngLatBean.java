package com.valsatro.library.bean;

/**
 * The same point as LocationBean under the name the site, order and address screens use.
 */
public class LngLatBean extends LocationBean {

    public LngLatBean() {
    }

    public LngLatBean(Double lng, Double lat) {
        super(lng, lat);
    }
}
