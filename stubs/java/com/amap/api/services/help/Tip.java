// Stand-in for AMap's input tip: its point, name and address.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final LatLonPoint point;
    private final String name;
    private final String address;

    Tip(LatLonPoint point, String name, String address) {
        this.point = point;
        this.name = name;
        this.address = address;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return name;
    }
}
