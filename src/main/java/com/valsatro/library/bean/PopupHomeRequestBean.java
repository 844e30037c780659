/*
 * Carries the user id and city id used when asking for the home pop-up. Both are strings and stay
 * null until set.
 */
package com.valsatro.library.bean;

/**
 * Asks for the home pop-up
 */
public class PopupHomeRequestBean extends BaseRequestBean {

    private String user_id;
    private String city_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }
}
