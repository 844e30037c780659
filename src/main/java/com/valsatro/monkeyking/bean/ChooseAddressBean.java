/*
 * Carries the result of an address or site choice: a type code telling which parts were picked,
 * plus the city, address, location, site and return city that the choice filled in. It extends
 * AddressBase, and its toString prints only the fields declared here, nothing inherited.
 */
package com.valsatro.monkeyking.bean;

import com.valsatro.library.bean.LocationBean;
import com.ixvevik.sineo.library.bean.SiteBean;
import com.ixvevik.sineo.library.model.AddressBase;

public class ChooseAddressBean extends AddressBase {

    @Override
    public String toString() {
        return "ChooseAddressBean{" +
                "type=" + type +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                ", location=" + location +
                ", site=" + site +
                ", returnCity='" + returnCity + '\'' +
                '}';
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Defaults to 0, which equals TYPE_NONE, so a bean whose type was never set reads as the case
     * where nothing is done.
     */
    private int type;

    public static final int TYPE_NONE = 0;//无返回 不做操作

    public static final int TYPE_SITE_ONLY = 1;//只选门店

    public static final int TYPE_SITE_CITY = 2;//选门店和城市

    public static final int TYPE_ADDR_ONLY = 3;//只选地址

    public static final int TYPE_ADDR_CITY = 4;//选地址和城市

    /**
     * The codes run from 0 to 6 without gaps, and each names which fields the choice supplies; for
     * example, TYPE_SITE_CITY (2) pairs a site with a city, while TYPE_CITY_ONLY (5) carries a
     * single city.
     */
    public static final int TYPE_CITY_ONLY = 5;//选取单个城市

    public static final int TYPE_CITY_REMOTE = 6;//选取异地 还车城市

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

    private String city;
    private String address;
    private LocationBean location;
    private SiteBean site;
    private String returnCity;//还车城市
}
