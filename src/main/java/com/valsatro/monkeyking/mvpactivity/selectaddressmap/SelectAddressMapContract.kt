/*
 * Screen side of the address map: title, search text, the places found near the centre or their
 * empty and offline states, and camera moves.
 */
package com.valsatro.monkeyking.mvpactivity.selectaddressmap

import com.amap.api.maps2d.model.LatLng
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.PoiInfoBean

interface SelectAddressMapContract {

    interface SelectAddressView : LoadingToastView {
        fun setActivityTitle(title: String)
        fun setSearchText(name: String)
        fun showPoiList(mPoiList: ArrayList<PoiInfoBean>)
        fun showNoPoiList()
        fun showNoNet()
        fun moveCamera(latLng: LatLng)
    }
}
