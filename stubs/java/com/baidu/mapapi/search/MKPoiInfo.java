// Stand-in for the legacy Baidu search API's place: name, address, city and point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
    public String name;
    public String address;
    public String city;
    public GeoPoint pt;
}
