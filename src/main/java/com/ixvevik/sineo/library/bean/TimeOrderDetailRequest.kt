/*
 * Request for an hourly order's details, keyed by user id and order id, both null until set.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BaseRequestBean

/**
 * 时租订单详情
 */
class TimeOrderDetailRequest : BaseRequestBean() {
    //用户ID
    var user_id: String? = null
    //订单ID
    var order_id: String? = null

    override fun toString(): String {
        return "TimeOrderDetailRequest(user_id=$user_id, order_id=$order_id)"
    }
}
