/*
 * Screen side of the map place picker: offline and empty states, the place list, the city's centre
 * and boundary overlays, camera moves, and finishing with the chosen place as the result.
 */
package com.valsatro.monkeyking.mvpactivity.selectmap

import com.amap.api.maps2d.model.LatLng
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.PoiInfoBean

interface SelectLocationContract {

    interface SelectLocationView : LoadingToastView {
        fun setNoNet()
        fun showNoneData(msg: String)
        fun showPoiList()
        fun showOverlays(center: LatLng, rangePoints: ArrayList<LatLng>, cityName: String?)
        fun moveCenter(latlng: LatLng)
        fun setCenterAndRange(center: LatLng, range: ArrayList<LatLng>)
        fun setSelectedPoi(poiName: String)
        fun setPoiData(mPoiList: ArrayList<PoiInfoBean>)
        fun setNoPoiList()
        fun setResultAndFinish(poiInfoBean: PoiInfoBean)
    }
}
