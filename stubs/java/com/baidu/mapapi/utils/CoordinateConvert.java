// Stand-in for the legacy Baidu map API's coordinate converter: WGS-84 (GPS) to Baidu's BD-09, by way of the
// GCJ-02 offset, with the published formulas.
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import stubmaps.Coordinates;

public class CoordinateConvert {
    public static GeoPoint fromWgs84ToBaidu(GeoPoint point) {
        double[] gcj = Coordinates.wgs84ToGcj02(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
        double[] bd = Coordinates.gcj02ToBd09(gcj[0], gcj[1]);
        return new GeoPoint((int) (bd[0] * 1E6), (int) (bd[1] * 1E6));
    }
}
