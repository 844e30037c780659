/*
 * Four id strings beside the inherited version. Through RetrofitHelper.buildParams, each non-null
 * one becomes a form field under its own name; for example, site_id "12" is sent as site_id=12,
 * and a null return_site_id is left out of the form.
 */
package com.valsatro.library.bean;

/**
 * Asks for a car type's detail at a site
 */
public class CarModeDetailRequest extends BaseRequestBean {

    private String user_id;
    private String site_id;
    private String site_car_type_id;
    private String return_site_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSite_car_type_id() {
        return site_car_type_id;
    }

    public void setSite_car_type_id(String site_car_type_id) {
        this.site_car_type_id = site_car_type_id;
    }

    public String getReturn_site_id() {
        return return_site_id;
    }

    public void setReturn_site_id(String return_site_id) {
        this.return_site_id = return_site_id;
    }
}
