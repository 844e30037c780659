// Stand-in for the legacy Baidu map API's "my location" overlay: keeps the location data it shows.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
    protected final MapView mapView;
    private LocationData data;
    private boolean compassEnabled;

    public MyLocationOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public LocationData getMyLocation() {
        return data;
    }

    public boolean enableCompass() {
        compassEnabled = true;
        return true;
    }

    /** A tap on the location marker; true when handled. */
    protected boolean dispatchTap() {
        return false;
    }
}
