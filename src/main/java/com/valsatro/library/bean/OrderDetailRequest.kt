/*
 * Request that identifies one order by uid and orderid, both nullable strings.
 */
package com.valsatro.library.bean

class OrderDetailRequest : BaseRequestBean() {
    var uid: String? = null
    var orderid: String? = null
    override fun toString(): String {
        return "OrderDetailRequest(uid=$uid, orderid=$orderid)"
    }

}
