// Stand-in for AMap's place: under shrunk names a() and c() its title, b() its snippet (address), e() its point.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final LatLonPoint point;

    public PoiItem(String title, String snippet, LatLonPoint point) {
        this.title = title;
        this.snippet = snippet;
        this.point = point;
    }

    /** title */
    public String a() {
        return title;
    }

    /** snippet */
    public String b() {
        return snippet;
    }

    /** title */
    public String c() {
        return title;
    }

    /** point */
    public LatLonPoint e() {
        return point;
    }

    @Override
    public String toString() {
        return title;
    }
}
