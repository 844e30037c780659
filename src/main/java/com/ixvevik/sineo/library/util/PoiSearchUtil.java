package com.ixvevik.sineo.library.util;

import android.content.Context;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.valsatro.library.util.UserLocationUtil;

/**
 * Baidu place search of the address search dialog: a search answering the listener, and the query of a
 * keyword in the chosen city.
 */
public class PoiSearchUtil {

    public static PoiSearch createPoiSearch(OnGetPoiSearchResultListener listener) {
        PoiSearch poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(listener);
        return poiSearch;
    }

    public static PoiCitySearchOption buildCitySearchOption(CharSequence keyword, Context context) {
        return new PoiCitySearchOption().city(new UserLocationUtil(context).getSelectCityName())
                .keyword(keyword.toString()).pageNum(0);
    }
}
