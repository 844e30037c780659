/*
 * Pairs poiName with a LocationBean; both fields start null and are set after construction.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.LocationBean
import com.ixvevik.sineo.library.base.BaseBean

class PoiInfoBean : BaseBean() {
    var poiName : String ?= null
    var poiLocation : LocationBean?=null
    override fun toString(): String {
        return "PoiInfoBean(poiName=$poiName, poiLocation=$poiLocation)"
    }


}
