/*
 * Holds an order id and an integer pay type, which is 0 until set.
 */
package com.valsatro.library.bean.H5

import com.ixvevik.sineo.library.base.BaseBean

class H5ToCashierDeskBean: BaseBean() {

    var order_id: String? = null
    var pay_type: Int = 0

    override fun toString(): String {
        return "H5ToCashierDeskBean(order_id=$order_id, pay_type=$pay_type)"
    }

}
