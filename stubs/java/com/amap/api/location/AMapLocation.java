// Stand-in for AMap's location fix: latitude and longitude, and under shrunk names i() city, j() district,
// n() street address.
package com.amap.api.location;

public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String district;
    private final String street;

    AMapLocation(double latitude, double longitude, String city, String district, String street) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** city */
    public String i() {
        return city;
    }

    /** district */
    public String j() {
        return district;
    }

    /** street address */
    public String n() {
        return street;
    }

    @Override
    public String toString() {
        return "AMapLocation{" + latitude + "," + longitude + " " + city + district + street + "}";
    }
}
