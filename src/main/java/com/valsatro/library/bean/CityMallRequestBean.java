package com.valsatro.library.bean;

/**
 * Asks for the business districts of a city
 */
public class CityMallRequestBean extends BaseRequestBean {

    private String city_name;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
