// Stand-in for AMap's input tip: under shrunk names a() its point, b() its name, c() its address.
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

    public LatLonPoint a() {
        return point;
    }

    public String b() {
        return name;
    }

    public String c() {
        return address;
    }

    @Override
    public String toString() {
        return name;
    }
}
