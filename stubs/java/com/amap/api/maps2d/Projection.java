// Stand-in for AMap's projection: the point under a pixel of the map view.
package com.amap.api.maps2d;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;

import stubmaps.Viewport;

public final class Projection {
    private final Viewport viewport;
    private final View view;

    Projection(Viewport viewport, View view) {
        this.viewport = viewport;
        this.view = view;
    }

    /** point is in the map view's own coordinates, as the callers measure it. */
    public LatLng fromScreenLocation(Point point) {
        double[] p = viewport.fromScreen(point.x, point.y, view.getWidth(), view.getHeight());
        return new LatLng(p[0], p[1]);
    }
}
