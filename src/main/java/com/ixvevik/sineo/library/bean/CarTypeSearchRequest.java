/*
 * Collects the parameters of a car type search in one Serializable object: who and where (uid,
 * cities, location, site), the rental period, the list filters and paging. Unlike the request
 * classes that extend BaseRequestBean, it declares its own device and app version fields, so a
 * caller has to fill those itself. Every member is a plain getter or setter with no checks and no
 * defaults beyond Java's: null for objects, 0 for the ints and false for rentable.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.LocationBean;

import java.io.Serializable;
import java.util.List;

/**
 * The car types of the sites for a place and rental time, with the list filters (cartype/search); the
 * old car type list and detail screens send it through HttpRequest / CarLib.
 */
public class CarTypeSearchRequest implements Serializable {

    private String uid;
    private String city_user;
    private String deviceId;
    private String deviceType;
    private String deviceOSVersion;
    private String appVersion;
    private String city;
    private String return_city;
    /**
     * Java serialization writes this field too, so a non-null LocationBean must itself be
     * serializable or writing the request fails.
     */
    private LocationBean location;
    private String from_time;
    private String to_time;
    private String siteid;
    /**
     * The filter lists are stored by reference, not copied, so later changes the caller makes to a
     * list show up in this request.
     */
    private List<String> brand;
    private List<String> cartype;
    private List<String> categories;
    private String transmission;
    /**
     * The price bounds start at 0 like every int here, so a bound that was never set reads the
     * same as an explicit zero; nothing checks that min_price is at most max_price.
     */
    private int min_price;
    private int max_price;
    /**
     * Typed as a list of Object, so elements of any type are accepted and nothing here checks
     * them.
     */
    private List<Object> conditions;
    private List<String> site_ids;
    /**
     * Paging values are stored as given, so a zero or negative page or page_size is not rejected.
     */
    private int page;
    private int page_size;
    private int rate;
    /**
     * Defaults to false, so a request whose caller never sets it reads as not rentable.
     */
    private boolean rentable;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCity_user() {
        return city_user;
    }

    public void setCity_user(String city_user) {
        this.city_user = city_user;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getReturn_city() {
        return return_city;
    }

    public void setReturn_city(String return_city) {
        this.return_city = return_city;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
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

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public List<String> getBrand() {
        return brand;
    }

    public void setBrand(List<String> brand) {
        this.brand = brand;
    }

    public List<String> getCartype() {
        return cartype;
    }

    public void setCartype(List<String> cartype) {
        this.cartype = cartype;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public int getMin_price() {
        return min_price;
    }

    public void setMin_price(int min_price) {
        this.min_price = min_price;
    }

    public int getMax_price() {
        return max_price;
    }

    public void setMax_price(int max_price) {
        this.max_price = max_price;
    }

    public List<Object> getConditions() {
        return conditions;
    }

    public void setConditions(List<Object> conditions) {
        this.conditions = conditions;
    }

    public List<String> getSite_ids() {
        return site_ids;
    }

    public void setSite_ids(List<String> site_ids) {
        this.site_ids = site_ids;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public boolean isRentable() {
        return rentable;
    }

    public void setRentable(boolean rentable) {
        this.rentable = rentable;
    }
}
