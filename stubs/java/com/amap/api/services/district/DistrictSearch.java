// Stand-in for AMap's district search: searchDistrictAsyn answers, on the main thread, a city's district made from
// its known places (stubs/maps/places.tsv): the place nearest their mean as its centre and, when asked, the box
// around them (padded by 0.05 degrees) as the boundary; code 1000, or 1901 when no place lies in that city.
package com.amap.api.services.district;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import stubmaps.Place;
import stubmaps.Places;

public class DistrictSearch {
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private DistrictSearchQuery query = new DistrictSearchQuery();
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAsyn() {
        List<Place> places = Places.isEmpty(query.keywords) ? new ArrayList<Place>() : Places.search(null, query.keywords);
        final DistrictResult result;
        if (places.isEmpty()) {
            result = new DistrictResult(new ArrayList<DistrictItem>(), new AMapException(AMapException.CODE_AMAP_NO_RESULT));
        } else {
            double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180, sumLat = 0, sumLng = 0;
            for (Place place : places) {
                minLat = Math.min(minLat, place.latitude);
                maxLat = Math.max(maxLat, place.latitude);
                minLng = Math.min(minLng, place.longitude);
                maxLng = Math.max(maxLng, place.longitude);
                sumLat += place.latitude;
                sumLng += place.longitude;
            }
            double pad = 0.05;
            String[] boundary = query.showBoundary ? new String[]{
                    (minLng - pad) + "," + (minLat - pad) + ";" + (maxLng + pad) + "," + (minLat - pad) + ";"
                            + (maxLng + pad) + "," + (maxLat + pad) + ";" + (minLng - pad) + "," + (maxLat + pad)} : null;
            // the centre is the city's place nearest the places' mean (the mean itself may lie far from any place)
            Place centre = places.get(0);
            double meanLat = sumLat / places.size(), meanLng = sumLng / places.size();
            for (Place place : places) if (place.distanceTo(meanLat, meanLng) < centre.distanceTo(meanLat, meanLng)) centre = place;
            ArrayList<DistrictItem> items = new ArrayList<>();
            items.add(new DistrictItem(new LatLonPoint(centre.latitude, centre.longitude), boundary));
            result = new DistrictResult(items, new AMapException(AMapException.CODE_AMAP_SUCCESS));
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDistrictSearched(result);
            }
        });
    }
}
