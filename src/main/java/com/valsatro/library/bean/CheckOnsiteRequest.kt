/*
 * Request carrying a city code and an optional LngLatBean location, used to check a site.
 */
package com.valsatro.library.bean

/**
 * 校验网点
 */

class CheckOnsiteRequest : BaseRequestBean() {

    /**
     * 	取车城市编码
     */
    var city_id: Int = 0
    var location: LngLatBean? = null

    override fun toString(): String {
        return "CheckOnsiteRequest(city_id=$city_id, location=$location)"
    }
}
