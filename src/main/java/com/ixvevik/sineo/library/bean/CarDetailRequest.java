/*
 * Carries the site, car type, rental period and user of a detail request as strings on top of
 * BaseRequestBean. It also implements Serializable, so it can be put whole into an intent or
 * bundle. The getters and setters only store and return the values.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.BaseRequestBean;

import java.io.Serializable;

/**
 * The car type detail of a site for a rental time (car/get_detail); the car lists hand it to
 * CarTypeDetailActivity as "EXTRA_BUNDLE_SITEID_KEY".
 */
public class CarDetailRequest extends BaseRequestBean implements Serializable {

    private String siteid;
    private String car_type_id;
    /**
     * The times are kept as text and never parsed here, so their format is whatever the caller
     * sets.
     */
    private String from_time;
    private String to_time;
    private String uid;

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getCar_type_id() {
        return car_type_id;
    }

    public void setCar_type_id(String car_type_id) {
        this.car_type_id = car_type_id;
    }

    public String getFrom_time() {
        return from_time;
    }

    public void setFrom_time(String from_time) {
        this.from_time = from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public void setTo_time(String to_time) {
        this.to_time = to_time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
