/*
 * Request for package prices of a car type at a site over a time range; avg_price is sent as a
 * string.
 */
package com.valsatro.library.bean

/**
 * 组合套餐接口数据
 */

class PackPricesRequest : BaseRequestBean() {

    var site_car_type_id: String? = null

    var site_id: String? = null

    var from_time: String? = null

    var to_time: String? = null
    /**
     * 均价
     */
    var avg_price: String? = null

}
