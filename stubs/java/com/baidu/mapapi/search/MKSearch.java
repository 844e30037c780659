// Stand-in for the legacy Baidu search API: geocode, reverse geocode and suggestion searches over the known places
// (stubs/maps/places.tsv), answered on the main thread through the listener given to init (error 0, or
// ERROR_RESULT_NOT_FOUND with a null result).
package com.baidu.mapapi.search;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import stubmaps.Place;
import stubmaps.Places;

public class MKSearch {
    public static final int ERROR_RESULT_NOT_FOUND = 100;
    /** How far from a point a reverse geocode lists places, in metres. */
    private static final double NEARBY = 5000;

    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    /** Ends the searches: answers still on their way reach no listener. */
    public void destory() {
        listener = null;
    }

    /**
     * Searches the bundled place list rather than Baidu's online geocoding service, keeps only the
     * first match, and returns 0 whatever the outcome.
     */
    public int geocode(String address, String city) {
        List<Place> found = Places.search(address, city);
        MKAddrInfo info = null;
        if (!found.isEmpty()) {
            Place place = found.get(0);
            info = new MKAddrInfo();
            info.type = MKAddrInfo.MK_GEOCODE;
            info.geoPt = point(place);
            info.strAddr = place.fullAddress();
        }
        answerAddr(info);
        return 0;
    }

    /**
     * Answers with the nearest known place's address, not the address of the point itself as the
     * online service would, and lists every known place within 5000 m.
     */
    public int reverseGeocode(GeoPoint point) {
        double lat = point.getLatitudeE6() / 1E6;
        double lng = point.getLongitudeE6() / 1E6;
        Place nearest = Places.nearest(lat, lng);
        MKAddrInfo info = null;
        if (nearest != null) {
            info = new MKAddrInfo();
            info.type = MKAddrInfo.MK_REVERSEGEOCODE;
            info.geoPt = point;
            info.strAddr = nearest.fullAddress();
            info.poiList = new ArrayList<>();
            for (Place place : Places.near(lat, lng, NEARBY)) info.poiList.add(poi(place));
        }
        answerAddr(info);
        return 0;
    }

    public int suggestionSearch(String key, String city) {
        final ArrayList<MKSuggestionInfo> suggestions = new ArrayList<>();
        if (!Places.isEmpty(key)) {
            for (Place place : Places.search(key, city)) {
                MKSuggestionInfo info = new MKSuggestionInfo();
                info.key = place.name;
                info.city = place.city;
                info.district = place.district;
                info.pt = point(place);
                suggestions.add(info);
            }
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (suggestions.isEmpty()) listener.onGetSuggestionResult(null, ERROR_RESULT_NOT_FOUND);
                else listener.onGetSuggestionResult(new MKSuggestionResult(suggestions), 0);
            }
        });
        return 0;
    }

    private void answerAddr(final MKAddrInfo info) {
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetAddrResult(info, info == null ? ERROR_RESULT_NOT_FOUND : 0);
            }
        });
    }

    private static GeoPoint point(Place place) {
        return new GeoPoint((int) (place.latitude * 1E6), (int) (place.longitude * 1E6));
    }

    private static MKPoiInfo poi(Place place) {
        MKPoiInfo info = new MKPoiInfo();
        info.name = place.name;
        info.address = place.districtAddress();
        info.city = place.city;
        info.pt = point(place);
        return info;
    }
}
