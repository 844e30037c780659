// Stand-in for the Baidu map API's projection: the point under a pixel of the map view (and back, legacy API).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public final class Projection {
    private final MapView view;

    Projection(MapView view) {
        this.view = view;
    }

    public LatLng fromScreenLocation(Point point) {
        double[] p = view.viewport.fromScreen(point.x, point.y, view.getWidth(), view.getHeight());
        return new LatLng(p[0], p[1]);
    }

    public GeoPoint fromPixels(int x, int y) {
        double[] p = view.viewport.fromScreen(x, y, view.getWidth(), view.getHeight());
        return new GeoPoint((int) (p[0] * 1E6), (int) (p[1] * 1E6));
    }
}
