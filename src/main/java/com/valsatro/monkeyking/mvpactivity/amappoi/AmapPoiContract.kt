/*
 * Declares the view and presenter contracts for the POI picker map screen. PoiPresenter adds
 * nothing to ErrorHandler, so the concrete presenter supplies all the behaviour.
 */
package com.valsatro.monkeyking.mvpactivity.amappoi

import com.amap.api.maps2d.model.LatLng
import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.PoiInfoBean

class AmapPoiContract {
    interface PoiView : LoadingToastView {
        fun showCarMarker(latLng: LatLng)
        /**
         * searchRadius is in kilometres; the presenter multiplies it by 1000 before comparing it
         * with metre distances.
         */
        fun showSearchCircle(carLatLng: LatLng, searchRadius: Int, serviceDesc: String?)
        fun showSelectedPoi(poiInfo: PoiInfoBean)
        fun showPoiList(poiList: ArrayList<PoiInfoBean>)
        fun setTitleText(text: String)
        fun setSearchText(text: String)
        fun showOutOfRangeWarning()
        fun hideOutOfRangeWarning()
        fun showNoResult()
    }

    interface PoiPresenter : ErrorHandler {

    }
}
