/*
 * Holds the parameters of a car search as a serializable value: a pickup time range, a pickup city
 * with either an address and location or a site, an optional separate return place in the same
 * shape, remote-city data and a screen filter. Each field is set and read on its own, and nothing
 * here checks that the pickup and return parts agree or that the time range is ordered.
 */
package com.valsatro.monkeyking.bean;

import com.valsatro.library.bean.LocationBean;
import com.ixvevik.sineo.library.bean.SiteBean;

import java.io.Serializable;

/**
 * 车型查询的bean
 *
 */
public class CarSearchBean implements Serializable {

    /**
     * Every field is listed by hand, so a new field stays out of this text until it is added here
     * too.
     */
    @Override
    public String toString() {
        return "CarSearchBean{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                ", location=" + location +
                ", site=" + site +
                ", isDifferentCity=" + isDifferentCity +
                ", type=" + type +
                ", diffCities=" + diffCities +
                ", returnCity='" + returnCity + '\'' +
                ", returnAddress='" + returnAddress + '\'' +
                ", returnLocation=" + returnLocation +
                ", returnSite=" + returnSite +
                ", screen=" + screen +
                '}';
    }

    /**
     * Times are kept as the strings that were set; this class neither parses them nor checks their
     * order.
     */
    private String startTime;
    private String endTime;
    private String city;
    private String address;
    private LocationBean location;
    private SiteBean site;

    /**
     * 选址 类型
     */
    public static final int TYPE_ADDRESS = 1;
    /**
     * These two values are meant for the type field, and because type starts at 0, a bean whose
     * type was never set matches neither of them.
     */
    public static final int TYPE_SITE = 2;

    /**
     * 筛选 类型
     */
    public static final int SUPPORT_DIFF_CTY = 3;
    /**
     * The values 3 and 4 differ from every other constant group in this class, so they cannot be
     * mistaken for TYPE_ADDRESS, TYPE_SITE, TYPE_DIFF_CITY or TYPE_SAME_CITY.
     */
    public static final int DONT_SUPPORT_DIFF_CTY = 4;

    /**
     * Bean naming drops the "is" prefix, so the accessors are isDifferentCity() and
     * setDifferentCity(), and the return fields below are not cleared when this flag is false.
     */
    private boolean isDifferentCity = false;//是否异地 还车

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;//选址类型


    /**
     * 筛选 字段
     */
    public static final int TYPE_DIFF_CITY = 1;
    /**
     * These reuse the values 1 and 2 of TYPE_ADDRESS and TYPE_SITE, so a bare int cannot show
     * which group it came from; compare it only against the group that belongs to the field being
     * read.
     */
    public static final int TYPE_SAME_CITY = 2;

    public RemoteCityResult getDiffCities() {
        return diffCities;
    }

    public void setDiffCities(RemoteCityResult diffCities) {
        this.diffCities = diffCities;
    }

    private RemoteCityResult diffCities;

    /**
     * 还车城市
     */
    private String returnCity;
    private String returnAddress;
    private LocationBean returnLocation;
    private SiteBean returnSite;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public SiteBean getSite() {
        return site;
    }

    public void setSite(SiteBean site) {
        this.site = site;
    }

    public String getReturnCity() {
        return returnCity;
    }

    public void setReturnCity(String returnCity) {
        this.returnCity = returnCity;
    }

    public String getReturnAddress() {
        return returnAddress;
    }

    public void setReturnAddress(String returnAddress) {
        this.returnAddress = returnAddress;
    }

    public LocationBean getReturnLocation() {
        return returnLocation;
    }

    public void setReturnLocation(LocationBean returnLocation) {
        this.returnLocation = returnLocation;
    }

    public SiteBean getReturnSite() {
        return returnSite;
    }

    public void setReturnSite(SiteBean returnSite) {
        this.returnSite = returnSite;
    }

    public boolean isDifferentCity() {
        return isDifferentCity;
    }

    public void setDifferentCity(boolean isDifferentCity) {
        this.isDifferentCity = isDifferentCity;
    }

    public Screen getScreen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    private Screen screen;//筛选
}
