package com.ixvevik.sineo.library.util;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

/**
 * Readies the Baidu map view of an old site screen.
 */
public class MapUtil {

    /** The view's map, with the zoom buttons hidden (the map zooms to a tapped site itself). */
    public static BaiduMap initMap(MapView mapView, Context context) {
        mapView.showZoomControls(false);
        return mapView.getMap();
    }
}
