// Shared by the map and place search stand-ins (Baidu, AMap): one known place of stubs/maps/places.tsv.
package stubmaps;

public final class Place {
    public final String city;
    public final String district;
    public final String name;
    public final String address;
    public final double latitude;
    public final double longitude;

    Place(String city, String district, String name, String address, double latitude, double longitude) {
        this.city = city;
        this.district = district;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** The district and street, as a place's address reads. */
    public String districtAddress() {
        return district + address;
    }

    /** City, district and street, as an address found for a point reads. */
    public String fullAddress() {
        return city + "市" + district + address;
    }

    /** Metres from this place to the point. */
    public double distanceTo(double lat, double lng) {
        return Places.distance(latitude, longitude, lat, lng);
    }
}
