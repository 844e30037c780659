// Stand-in for AMap's marker: a placed marker's position, title and snippet; showInfoWindow asks the map's info
// window adapter for the window and shows it.
package com.amap.api.maps2d.model;

public final class Marker {
    private final MarkerOptions options;
    private final InfoWindowHost host;

    /** The map that shows a marker's info window. */
    public interface InfoWindowHost {
        void showInfoWindow(Marker marker);
    }

    public Marker(MarkerOptions options, InfoWindowHost host) {
        this.options = options;
        this.host = host;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }
}
