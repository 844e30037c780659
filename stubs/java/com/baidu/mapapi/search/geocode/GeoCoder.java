// Stand-in for the Baidu search API's geocoder, over the known places (stubs/maps/places.tsv): geocode gives the
// first place in the city whose name or address holds the address; reverseGeoCode gives the nearest place's address
// and the places within 5 km, nearest first. Both answer on the main thread.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import stubmaps.Place;
import stubmaps.Places;

public class GeoCoder {
    private static final double NEARBY = 5000;

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        List<Place> found = Places.isEmpty(option.address) ? new ArrayList<Place>() : Places.search(option.address, option.city);
        final GeoCodeResult result = found.isEmpty()
                ? new GeoCodeResult(option.address, null)
                : new GeoCodeResult(found.get(0).fullAddress(), new LatLng(found.get(0).latitude, found.get(0).longitude));
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng point = option.location;
        Place nearest = point == null ? null : Places.nearest(point.latitude, point.longitude);
        List<PoiInfo> near = new ArrayList<>();
        if (nearest != null) {
            for (Place place : Places.near(point.latitude, point.longitude, NEARBY)) near.add(PoiInfo.of(place));
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(nearest == null ? null : nearest.fullAddress(), point, near);
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
