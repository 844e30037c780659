/*
 * Logs when the map has finished loading, and does nothing else.
 */
package com.valsatro.monkeyking.mvpactivity.selectmap

import com.amap.api.maps2d.AMap
import com.valsatro.library.util.LogUtil

object MapLoadedListener : AMap.OnMapLoadedListener {
    override fun onMapLoaded() {
        LogUtil.log("setOnMapLoadedListener")
    }
}
