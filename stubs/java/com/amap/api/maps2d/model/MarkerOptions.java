// Stand-in for AMap's marker options: position, icon, and title a(..) and snippet b(..) under their shrunk names.
package com.amap.api.maps2d.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    String title;
    String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** title */
    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    /** snippet */
    public MarkerOptions b(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
