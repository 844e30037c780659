// Stand-in for the Baidu map API's distance helper: the great-circle distance in metres (both API generations).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import stubmaps.Places;

public class DistanceUtil {
    public static double getDistance(LatLng a, LatLng b) {
        if (a == null || b == null) return -1;
        return Places.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    public static double getDistance(GeoPoint a, GeoPoint b) {
        if (a == null || b == null) return -1;
        return Places.distance(a.getLatitudeE6() / 1E6, a.getLongitudeE6() / 1E6, b.getLatitudeE6() / 1E6, b.getLongitudeE6() / 1E6);
    }
}
