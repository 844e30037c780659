// Stand-in for AMap's place search: searchPOIAsyn searches the known places (stubs/maps/places.tsv) by keyword
// in the query's city, or around the bound's centre within its radius, one page at a time, and answers the
// listener on the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import stubmaps.Place;
import stubmaps.Places;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int resultCode);

        void onPoiItemSearched(PoiItem item, int resultCode);
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageNum;
        int pageSize = 20;

        /**
         * The type is dropped, so no category filter applies, unlike AMap, which limits results to
         * that type.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        /** Pages count from 0; 1 reads as the first page too. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        List<Place> found = new ArrayList<>();
        if (bound != null) {
            for (Place place : Places.near(bound.center.getLatitude(), bound.center.getLongitude(), bound.radius)) {
                if (Places.isEmpty(query.keyword) || place.name.contains(query.keyword)) found.add(place);
            }
        } else {
            found = Places.search(query.keyword, query.city);
        }
        int first = Math.max(0, query.pageNum - 1) * query.pageSize;
        final ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = first; i < found.size() && page.size() < query.pageSize; i++) {
            Place place = found.get(i);
            page.add(new PoiItem(place.name, place.districtAddress(), new LatLonPoint(place.latitude, place.longitude)));
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                // Always code 1000; AMap passes an error code when the search fails.
                if (listener != null) listener.onPoiSearched(new PoiResult(page), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
