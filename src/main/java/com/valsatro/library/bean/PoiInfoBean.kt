/*
 * Holds one waypoint's name, city name, coordinates as a LocationBean, street address and adName,
 * each null until assigned.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

/**
 * 名称 PoiInfoBean
 * 描述 存放途经点信息
 */

class PoiInfoBean : SerializableBaseBean() {
    var poiName: String? = null
    var poiCityName: String? = null
    var poiLocation: LocationBean? = null
    var address: String? = null
    var adName: String? = null

    override fun toString(): String {
        return "PoiInfoBean(poiName=$poiName, poiCityName=$poiCityName, poiLocation=$poiLocation, address=$address)"
    }
}
