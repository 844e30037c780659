/*
 * Holds the city and the boundary polygon that decide which points on the map are valid, and runs
 * nearby place searches around them. handleIntent sets the city and opens the map. The screen
 * later passes the boundary through loadPoisInRange, which stores it. Each place chosen with
 * selectPoi is tested against that same polygon before being returned.
 */
package com.valsatro.monkeyking.mvpactivity.selectmap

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
 * Picks a place on the map of the chosen city: the map opens on the address chosen so far, the
 * city's boundary (the activity's district search) is the range a place must lie in, and places
 * around the map's centre are listed.
 */
class SelectLocationPresenter(context: Context, view: SelectLocationContract.SelectLocationView) : BasePresenter<SelectLocationContract.SelectLocationView>(context, view) {

    private var cityName: String? = null
    /**
     * Empty until loadPoisInRange stores the boundary, so handleIntent hands the view an empty
     * list and every point counts as in range until then.
     */
    private var range: ArrayList<LatLng> = ArrayList()

    fun handleIntent(intent: Intent) {
        val takeOrReturn = intent.getBooleanExtra("IS_TAKE_OR_RETURN", false)
        val location = UserLocationUtil(context)
        cityName = if (!takeOrReturn) location.selectCityName else location.returnCityName
        var center = LatLng(location.selectLocation.lat ?: 0.0, location.selectLocation.lng ?: 0.0)
        // Return coordinates count only when both are above zero; otherwise the pick-up location
        // is used, or 0,0 if it is missing.
        if (takeOrReturn && (location.returnLat ?: 0.0) > 0 && (location.returnLng ?: 0.0) > 0) {
            center = LatLng(location.returnLat!!, location.returnLng!!)
        }
        view.setCenterAndRange(center, range)
        view.showOverlays(center, range, cityName)
        view.moveCenter(center)
        loadPoisAt(center)
    }

    fun loadPoisAt(latLng: LatLng) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.setNoNet()
            return
        }
        // Empty keyword, within 3000 m of the point, first page of 20, limited to cityName.
        val query = PoiSearch.Query("", "", cityName ?: "")
        query.setPageSize(20)
        query.setPageNum(0)
        val poiSearch = PoiSearch(context, query)
        poiSearch.setBound(PoiSearch.SearchBound(LatLonPoint(latLng.latitude, latLng.longitude), 3000))
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, resultCode: Int) {
                val list = ArrayList<PoiInfoBean>()
                // Any code other than 1000 leaves the list empty and shows the empty state.
                if (resultCode == 1000) {
                    for (poiItem in result?.pois ?: ArrayList<PoiItem>()) {
                        val poiInfoBean = PoiInfoBean()
                        poiInfoBean.poiLocation = LocationBean(poiItem.latLonPoint.longitude, poiItem.latLonPoint.latitude)
                        poiInfoBean.poiName = poiItem.title
                        poiInfoBean.address = poiItem.snippet
                        poiInfoBean.poiCityName = cityName
                        list.add(poiInfoBean)
                    }
                }
                if (list.isEmpty()) {
                    view.setNoPoiList()
                } else {
                    view.setPoiData(list)
                    view.showPoiList()
                }
            }

            override fun onPoiItemSearched(poiItem: PoiItem?, resultCode: Int) {
            }
        })
        poiSearch.searchPOIAsyn()
    }

    /**
     * A centre outside the city's range lists nothing.
     */
    fun loadPoisInRange(center: LatLng, points: ArrayList<LatLng>) {
        // The polygon is replaced on every call, even when the centre then turns out to be outside
        // it.
        range = points
        if (!inRange(center.latitude, center.longitude)) {
            view.showNoneData("超出当前城市范围，请重新选择")
            return
        }
        loadPoisAt(center)
    }

    fun selectPoi(poiInfoBean: PoiInfoBean) {
        // A place without a location is tested at 0,0.
        if (!inRange(poiInfoBean.poiLocation?.lat ?: 0.0, poiInfoBean.poiLocation?.lng ?: 0.0)) {
            view.showToast("超出当前城市范围，请重新选择")
            return
        }
        view.setSelectedPoi(poiInfoBean.poiName ?: "")
        view.setResultAndFinish(poiInfoBean)
    }

    // Ray casting over the range polygon; no range yet means anywhere.
    private fun inRange(lat: Double, lng: Double): Boolean {
        // Fewer than three points enclose no area, so everything passes.
        if (range.size < 3) return true
        var inside = false
        var j = range.size - 1
        for (i in range.indices) {
            val a = range[i]
            val b = range[j]
            // Toggles once for each edge that crosses the point's latitude at a larger longitude.
            // In the square 0..2 by 0..2, point 1,1 has only the edge at longitude 2 counting: one
            // toggle, so inside. Point 1,3 crosses none, so outside. The first test ensures the
            // two latitudes differ, so the division is never by zero.
            if ((a.latitude > lat) != (b.latitude > lat) && lng < (b.longitude - a.longitude) * (lat - a.latitude) / (b.latitude - a.latitude) + a.longitude) inside = !inside
            j = i
        }
        return inside
    }
}
