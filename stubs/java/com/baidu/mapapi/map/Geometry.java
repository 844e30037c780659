// Stand-in for the legacy Baidu map API's geometry: a polyline through points.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {
    GeoPoint[] polyLine;

    public void setPolyLine(GeoPoint[] points) {
        polyLine = points;
    }
}
