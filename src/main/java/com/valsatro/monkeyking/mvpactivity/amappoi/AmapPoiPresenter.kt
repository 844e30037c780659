/*
 * Lets the user pick a pickup or return location within a kilometre radius of the car's site.
 * getIntentData must run first: it fills the shared fields from the Intent, draws the circle and
 * marker, then searches nearby POIs. searchPoisAt and onPoiItemClicked both go through
 * checkDistance, which toggles the out-of-range warning. Only in-range points reach the AMap
 * search or the selection callback.
 */
package com.valsatro.monkeyking.mvpactivity.amappoi

import android.content.Context
import android.content.Intent
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.LocationBean
import com.valsatro.library.bean.PoiInfoBean
import com.valsatro.library.util.CommonUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.mvpactivity.searchaddress.AMapSearchAddressActivity
import java.io.Serializable

class AmapPoiPresenter(context: Context, view: AmapPoiContract.PoiView) :
        BasePresenter<AmapPoiContract.PoiView>(context, view), AmapPoiContract.PoiPresenter {
    /**
     * Kilometres; defaults to 2 when the extra is missing and is raised to at least 2 in
     * getIntentData.
     */
    private var searchRadius: Int = 0
    private var serviceDesc: String? = null
    private var poiInfo: PoiInfoBean? = null
    private var bundleKey: String? = null
    private var carLocation: LocationBean? = null

    fun getIntentData(intent: Intent) {
        // Any exception while reading extras ends setup here without touching the view, such as
        // the non-null cast failing when SITE_LOCATION is absent.
        try {
            searchRadius = intent.getIntExtra("EXTRA_BOOK_SITE_RADIUS", 2)
            serviceDesc = intent.getStringExtra("EXTRA_BOOK_SERVICE_DESC")
            poiInfo = intent.getSerializableExtra("selectPOI") as PoiInfoBean?
            bundleKey = intent.getStringExtra("EXTRA_BUNDLE_KEY")
            carLocation = intent.getSerializableExtra("SITE_LOCATION") as LocationBean
        } catch (e: Exception) {
            return
        }

        if (carLocation == null) {
            return
        }

        // Only the exact key TYPE_RETURN_CAR picks the return title; a null or any other key gets
        // the pickup title.
        if (bundleKey == "TYPE_RETURN_CAR") {
            view.setTitleText("还车地址")
        } else {
            view.setTitleText("取车地址")
        }


        // Keeps the circle and the distance check at 2 km or more, so 0 or 1 becomes 2 while 5
        // stays 5.
        if (searchRadius < 2) {
            searchRadius = 2
        }

        val carLatLng = LatLng(carLocation?.lat ?: 0.0, carLocation?.lng ?: 0.0)
        view.showSearchCircle(carLatLng, searchRadius, serviceDesc)
        // The marker goes at the previously selected POI, or at 0.0, 0.0 when none was passed, and
        // that same point seeds the first search.
        val latLng = LatLng(poiInfo?.poiLocation?.lat ?: 0.0, poiInfo?.poiLocation?.lng ?: 0.0)
        view.showCarMarker(latLng)
        if (poiInfo?.poiName != null) {
            view.setSearchText(poiInfo?.poiName ?: "")
        }
        LogUtil.logIfNotDebug("getIntentData, markLatLng = " + carLatLng + ",  latLng = " +
                latLng)
        searchPoisAt(latLng)
    }

    /**
     * Passes the selected POI's city (null if none), the car coordinates and the radius to the
     * address search screen. The screen is started without waiting for a result.
     */
    fun openAddressSearch(context: Context) {
        val intent = Intent(context, AMapSearchAddressActivity::class.java)
        intent.putExtra("EXTRA_BUNDLE_CITY", poiInfo?.poiCityName)
        intent.putExtra("carPoint_lat", carLocation?.lat ?: 0.0)
        intent.putExtra("carPoint_lng", carLocation?.lng ?: 0.0)
        intent.putExtra("EXTRA_BOOK_SITE_RADIUS", searchRadius)
        context.startActivity(intent)
    }

    fun onPoiItemClicked(poiInfoBean: PoiInfoBean) {
        LogUtil.logIfNotDebug("onPOIItemClicked, poiInfoBean = " + poiInfoBean)
        // A POI without coordinates is ignored silently, with no toast or warning.
        if (poiInfoBean.poiLocation?.lat == null
                || poiInfoBean.poiLocation?.lng == null) {
            return
        }
        val latLng = LatLng(poiInfoBean.poiLocation?.lat ?: 0.0,
                poiInfoBean.poiLocation?.lng ?: 0.0)

        // Out-of-range picks stop here; checkDistance has already shown the toast and warning.
        if (!checkDistance(latLng)) {
            return
        }

        val data = Intent()
        data.putExtra("POI_KEY", poiInfoBean as Serializable)
        view.showSelectedPoi(poiInfoBean)
    }


    /**
     * Returns true and hides the warning when the point lies within searchRadius km of the car;
     * otherwise it toasts and shows the warning. With radius 2, a point 2500 m away exceeds 2000
     * and fails. A missing car coordinate returns false with no view change.
     */
    private fun checkDistance(checkLatLng: LatLng): Boolean {
        if (carLocation?.lat == null || carLocation?.lng == null) {
            return false
        }
        val carLatLng = LatLng(carLocation?.lat ?: 0.0, carLocation?.lng ?: 0.0)
        LogUtil.logIfNotDebug("checkDistance, carLatLng = " + carLatLng + ";  checkLatLng = " + checkLatLng)
        val distance = AMapUtils.calculateLineDistance(carLatLng, checkLatLng)
        LogUtil.logIfNotDebug("checkDistance, distance = " + distance)
        if (distance > searchRadius * 1000) {
            LogUtil.logIfNotDebug("checkDistance, return false")
            view.showToast("您选的位置超出送取车" + searchRadius + "公里范围")
            view.showOutOfRangeWarning()
            return false
        }
        LogUtil.logIfNotDebug("checkDistance, return true")
        view.hideOutOfRangeWarning()
        return true
    }

    fun searchPoisAt(latLng: LatLng) {
        LogUtil.logIfNotDebug("onPOILatLngSearch latLng = " + latLng)

        if (!checkDistance(latLng)) {
            return
        }

        // Uses an empty keyword and city with a category type, requesting only the first page of
        // up to ten results.
        val query = PoiSearch.Query("", "生活服务", "")
        query.setPageSize(10)
        query.setPageNum(0)
        val poiSearch = PoiSearch(context, query)
        // The search covers a 10000 m circle around the point regardless of searchRadius. Listed
        // POIs are only range-checked when clicked.
        poiSearch.setBound(PoiSearch.SearchBound(LatLonPoint(latLng.latitude, latLng.longitude), 10000))
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, resultCode: Int) {
                LogUtil.logIfNotDebug("onPoiSearched, resultCode = " + resultCode)
                // Any other result code is dropped without notifying the view.
                if (resultCode == 1000) {  //正确返回
                    if (result == null) {
                        return
                    }
                    LogUtil.logIfNotDebug("onPoiSearched, poiResult = " + result)
                    // A null list returns silently; showNoResult fires only for a list that came
                    // back empty.
                    val list = result.pois ?: return
                    val poiInfoBeanList = ArrayList<PoiInfoBean>()
                    for (poiItem in list) {
                        LogUtil.logIfNotDebug("poiItem.snippet =  " + poiItem.snippet)
                        LogUtil.logIfNotDebug("poiItem.title =  " + poiItem.title)
                        poiItem.latLonPoint.latitude
                        val poiInfoBean = PoiInfoBean()
                        poiInfoBean.poiLocation = LocationBean(poiItem.latLonPoint.longitude, poiItem.latLonPoint.latitude)
                        poiInfoBean.poiName = poiItem.title
                        poiInfoBean.address = poiItem.snippet
                        poiInfoBeanList.add(poiInfoBean)
                    }
                    if (!CommonUtil.isEmpty(poiInfoBeanList)) {
                        view.showPoiList(poiInfoBeanList)
                    } else {
                        view.showNoResult()
                    }
                }
            }

            override fun onPoiItemSearched(poiItem: PoiItem?, resultCode: Int) {

            }
        })
        poiSearch.searchPOIAsyn()
    }

    companion object
}
