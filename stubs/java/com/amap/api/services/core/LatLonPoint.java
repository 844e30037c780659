// Stand-in for AMap's search point: made from (latitude, longitude); a() gives the longitude, b() the latitude.
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** longitude */
    public double a() {
        return longitude;
    }

    /** latitude */
    public double b() {
        return latitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
