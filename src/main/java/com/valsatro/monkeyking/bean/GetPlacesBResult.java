/*
 * Carries the places returned for one city: the city's id, a list of sites, and two lists of
 * TrafficStation entries, one for traffic stations and one for business districts.
 */
package com.valsatro.monkeyking.bean;

import com.ixvevik.sineo.library.bean.SiteBean;

import java.util.ArrayList;

public class GetPlacesBResult extends BaseResult{

	private static final long serialVersionUID = -3547478721908489835L;

    private ArrayList<SiteBean> sites;
    private String city_id;
    private ArrayList<TrafficStation> traffic_stations;
    /**
     * biz_districts reuses the TrafficStation type, so both lists share one element shape and can
     * pass through the same handling.
     */
    private ArrayList<TrafficStation> biz_districts;

    public ArrayList<SiteBean> getSites() {
        return sites;
    }

    public void setSites(ArrayList<SiteBean> sites) {
        this.sites = sites;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public ArrayList<TrafficStation> getTraffic_stations() {
        return traffic_stations;
    }

    public void setTraffic_stations(ArrayList<TrafficStation> traffic_stations) {
        this.traffic_stations = traffic_stations;
    }

    public ArrayList<TrafficStation> getBiz_districts() {
        return biz_districts;
    }

    public void setBiz_districts(ArrayList<TrafficStation> biz_districts) {
        this.biz_districts = biz_districts;
    }

    @Override
    public String toString() {
        // city_id is printed first, ahead of the three lists, and each list is rendered through
        // its own toString.
        return "GetPlacesBResult [city_id=" + city_id + ", sites=" + sites
                + ", traffic_stations=" + traffic_stations + ", biz_districts="
                + biz_districts + "]";
    }
}
