// Stand-in for AMap's helpers: calculateLineDistance is the great-circle distance in metres.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

import stubmaps.Places;

public final class AMapUtils {
    private AMapUtils() {
    }

    public static float calculateLineDistance(LatLng from, LatLng to) {
        return (float) Places.distance(from.latitude, from.longitude, to.latitude, to.longitude);
    }
}
