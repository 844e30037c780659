// Stand-in for AMap's location fix: latitude and longitude, city, district and street address.
package com.amap.api.location;

public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String district;
    private final String street;

    /**
     * This constructor is package-private, so only code in this package can make fixes, unlike the
     * SDK's class, which has public constructors.
     */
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

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /** The street address, without city and district. */
    public String getStreet() {
        return street;
    }

    @Override
    public String toString() {
        return "AMapLocation{" + latitude + "," + longitude + " " + city + district + street + "}";
    }
}
