// Stand-in for the legacy Baidu search API's route step: its point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKStep {
    private final GeoPoint point;

    MKStep(GeoPoint point) {
        this.point = point;
    }

    public GeoPoint getPoint() {
        return point;
    }
}
