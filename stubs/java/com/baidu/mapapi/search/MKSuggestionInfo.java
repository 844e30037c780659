// Stand-in for the legacy Baidu search API's suggestion: a suggested keyword (a place name), its city, district
// and point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSuggestionInfo {
    public String key;
    public String city;
    public String district;
    public GeoPoint pt;
}
