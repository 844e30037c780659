// Stand-in for AMap's circle on the map.
package com.amap.api.maps2d.model;

public final class Circle {
    final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }
}
