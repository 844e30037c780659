// Stand-in for the Baidu search API's place: name, address, city and location.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;

    /** The place of the data file as a search answer. */
    public static PoiInfo of(stubmaps.Place place) {
        PoiInfo info = new PoiInfo();
        info.name = place.name;
        info.address = place.districtAddress();
        info.city = place.city;
        info.location = new LatLng(place.latitude, place.longitude);
        return info;
    }
}
