/*
 * Request for picking up the car or opening its doors in an hourly order, naming only the order
 * id.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BaseRequestBean

/**
 * 时租取车 / 开启车门接口
 */
class TimeUsingCarRequest : BaseRequestBean() {
    //订单号
    var order_id: String? = null

    override fun toString(): String {
        return "TimeUsingCarRequest(order_id=$order_id)"
    }
}
