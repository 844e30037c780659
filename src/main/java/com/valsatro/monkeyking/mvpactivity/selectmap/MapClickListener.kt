/*
 * Logs every tap on the map, with its coordinate, and does nothing else with it.
 */
package com.valsatro.monkeyking.mvpactivity.selectmap

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.model.LatLng
import com.valsatro.library.util.LogUtil

object MapClickListener : AMap.OnMapClickListener {
    override fun onMapClick(p0: LatLng?) {
        LogUtil.log("setOnMapClickListener, it = $p0")
    }
}
