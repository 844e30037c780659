// Stand-in for the legacy Baidu search API's address result: a geocode (type MK_GEOCODE: the point of an address)
// or a reverse geocode (MK_REVERSEGEOCODE: the address of a point, with the places near it).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKAddrInfo {
    public static final int MK_GEOCODE = 0;
    public static final int MK_REVERSEGEOCODE = 1;

    public int type;
    public GeoPoint geoPt;
    public String strAddr;
    public ArrayList<MKPoiInfo> poiList;
}
