/*
 * Finds the starting point for the address map, moves the camera there and searches nearby places.
 * It searches again for each point the screen passes to searchPoi. handleIntent must run first,
 * since it sets the city that every search is limited to and that tags each result.
 */
package com.valsatro.monkeyking.mvpactivity.selectaddressmap

import android.content.Context
import android.content.Intent
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.LocationBean
import com.valsatro.library.bean.PoiInfoBean
import com.valsatro.library.util.NetworkUtils
import com.valsatro.library.util.UserLocationUtil

/**
 * Places around the map's centre in the chosen pick-up (or return) city: the map opens on the
 * address chosen so far and every move searches again.
 */
class SelectAddressPresenter(context: Context, view: SelectAddressMapContract.SelectAddressView) : BasePresenter<SelectAddressMapContract.SelectAddressView>(context, view) {

    private var cityName: String? = null

    fun handleIntent(intent: Intent) {
        // false selects the pick-up city, true the return city.
        val takeOrReturn = intent.getBooleanExtra("IS_TAKE_OR_RETURN", false)
        val location = UserLocationUtil(context)
        cityName = if (!takeOrReturn) location.selectCityName else location.returnCityName
        view.setActivityTitle("地图选点")
        var lat = location.selectLocation.lat ?: 0.0
        var lng = location.selectLocation.lng ?: 0.0
        // Return coordinates count only when both are above zero. Otherwise, and always for
        // pick-up, the map opens on the pick-up location, or on 0,0 if that is missing.
        if (takeOrReturn && (location.returnLat ?: 0.0) > 0 && (location.returnLng ?: 0.0) > 0) {
            lat = location.returnLat!!
            lng = location.returnLng!!
        }
        val center = LatLng(lat, lng)
        view.moveCamera(center)
        searchPoi(center)
    }

    fun searchPoi(latLng: LatLng) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showNoNet()
            return
        }
        // The empty keyword and type list whatever lies within 3000 m of the point: the first page
        // of up to 20, in cityName (empty if unset).
        val query = PoiSearch.Query("", "", cityName ?: "")
        query.setPageSize(20)
        query.setPageNum(0)
        val poiSearch = PoiSearch(context, query)
        poiSearch.setBound(PoiSearch.SearchBound(LatLonPoint(latLng.latitude, latLng.longitude), 3000))
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, resultCode: Int) {
                val list = ArrayList<PoiInfoBean>()
                // Any code other than 1000 leaves the list empty, so errors and no results both
                // end in showNoPoiList.
                if (resultCode == 1000) {
                    for (poiItem in result?.pois ?: ArrayList<PoiItem>()) {
                        val poiInfoBean = PoiInfoBean()
                        // LocationBean takes longitude first, then latitude.
                        poiInfoBean.poiLocation = LocationBean(poiItem.latLonPoint.longitude, poiItem.latLonPoint.latitude)
                        poiInfoBean.poiName = poiItem.title
                        poiInfoBean.address = poiItem.snippet
                        poiInfoBean.poiCityName = cityName
                        list.add(poiInfoBean)
                    }
                }
                if (list.isEmpty()) view.showNoPoiList() else view.showPoiList(list)
            }

            override fun onPoiItemSearched(poiItem: PoiItem?, resultCode: Int) {
            }
        })
        poiSearch.searchPOIAsyn()
    }
}
