// Stand-in for the Baidu map API's tapped map place: its name and position (getName/getPosition, and the legacy
// fields strText and geoPt).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapPoi {
    public final String strText;
    public final GeoPoint geoPt;
    private final LatLng position;

    public MapPoi(String name, LatLng position) {
        this.strText = name;
        this.position = position;
        this.geoPt = new GeoPoint((int) (position.latitude * 1E6), (int) (position.longitude * 1E6));
    }

    public String getName() {
        return strText;
    }

    public LatLng getPosition() {
        return position;
    }
}
