/*
 * Request for the hourly-rental cancellation check, naming the user and the order by id.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BaseRequestBean

/**
 * 时租退订检查接口
 */
class TimeCheckCancelRequest : BaseRequestBean() {
    var user_id: String? = null
    var order_id: String? = null

    override fun toString(): String {
        return "TimeCheckCancelRequest(user_id=$user_id, order_id=$order_id)"
    }
}
