// Stand-in for the legacy Baidu map API's map controller: moves the map view's centre and zoom level.
package com.baidu.mapapi.map;

import android.os.Message;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView mapView;
    private boolean clickEnabled;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
        mapView.animationFinished();
    }

    /** The message is sent once the map has moved. */
    public void animateTo(GeoPoint point, Message message) {
        animateTo(point);
        if (message != null) message.sendToTarget();
    }

    public void setCenter(GeoPoint point) {
        mapView.viewport.latitude = point.getLatitudeE6() / 1E6;
        mapView.viewport.longitude = point.getLongitudeE6() / 1E6;
        mapView.invalidate();
    }

    public float setZoom(float zoom) {
        mapView.viewport.zoom = zoom;
        mapView.invalidate();
        return zoom;
    }

    public void enableClick(boolean enabled) {
        clickEnabled = enabled;
    }

    public void setCompassMargin(int x, int y) {
    }
}
