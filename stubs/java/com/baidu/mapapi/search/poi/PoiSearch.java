// Stand-in for the Baidu search API's place search: searchInCity answers, on the main thread, the page of known
// places (stubs/maps/places.tsv) in the city whose name or address holds the keyword.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import stubmaps.Place;
import stubmaps.Places;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<Place> found = Places.isEmpty(option.keyword) ? new ArrayList<Place>() : Places.search(option.keyword, option.city);
        final List<PoiInfo> page = new ArrayList<>();
        for (int i = option.pageNum * option.pageCapacity; i < found.size() && page.size() < option.pageCapacity; i++) {
            page.add(PoiInfo.of(found.get(i)));
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(new PoiResult(page));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
