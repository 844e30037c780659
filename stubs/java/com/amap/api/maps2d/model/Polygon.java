// Stand-in for AMap's polygon on the map.
package com.amap.api.maps2d.model;

public final class Polygon {
    final PolygonOptions options;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }
}
