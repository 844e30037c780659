// Stand-in for AMap's polygon options: the points, and under shrunk names a(float) stroke width, a(int) stroke
// colour, b(int) fill colour.
package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();
    float strokeWidth;
    int strokeColor;
    int fillColor;

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions addAll(Iterable<LatLng> list) {
        for (LatLng point : list) points.add(point);
        return this;
    }

    public PolygonOptions a(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public PolygonOptions a(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public PolygonOptions b(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }
}
