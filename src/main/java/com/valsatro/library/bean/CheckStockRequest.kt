/*
 * Request carrying a car type id plus pickup and return times as strings.
 */
package com.valsatro.library.bean

class CheckStockRequest : BaseRequestBean() {

    /**
     *  车型ID
     */
    var site_car_type_id: String? = null

    /**
     * 取车时间
     */
    var from_time: String? = null
    /**
     * 还车时间
     */
    var to_time: String? = null
}
