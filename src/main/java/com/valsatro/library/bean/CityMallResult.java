/*
 * Carries a city id with lists of MallTypeBean and SubwaysBean entries, on top of whatever
 * BaseResult holds, and only stores and prints them.
 */
package com.valsatro.library.bean;

import java.util.List;

public class CityMallResult extends BaseResult {

    /**
     * Stays 0 until set; both lists stay null until their setters run, and toString then prints
     * null for them.
     */
    private int city_id;
    private List<MallTypeBean> types;
    private List<SubwaysBean> subways;

    @Override
    public String toString() {
        return "CityMallResult{" +
                "city_id=" + city_id +
                ", types=" + types +
                ", subways=" + subways +
                '}';
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public List<MallTypeBean> getTypes() {
        return types;
    }

    public void setTypes(List<MallTypeBean> types) {
        this.types = types;
    }

    public List<SubwaysBean> getSubways() {
        return subways;
    }

    public void setSubways(List<SubwaysBean> subways) {
        this.subways = subways;
    }
}
