/*
 * Order request that adds a type string, which toString prints beside the inherited order_id.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.OrderBaseRequest

class CheckModifyOrderRequest : OrderBaseRequest() {

    /**
     * Sent as "RELET" unless a caller assigns another value.
     */
    var type = "RELET" // 默认续租

    override fun toString(): String {
        return "CheckModifyOrderRequest(order_id=$order_id, type='$type')"
    }


}
