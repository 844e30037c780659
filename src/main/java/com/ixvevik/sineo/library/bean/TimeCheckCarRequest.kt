/*
 * Request sent before pickup to inspect a car, naming the car, the user and the order by id, each
 * null until set.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BaseRequestBean

/**
 * 取车前验车
 */
class TimeCheckCarRequest : BaseRequestBean() {
    //车辆ID
    var car_id: String? = null
    //用户ID
    var user_id: String? = null
    //订单Id
    var order_id: String? = null

    override fun toString(): String {
        return "TimeCheckCarRequest(car_id=$car_id, user_id=$user_id, order_id=$order_id)"
    }
}
