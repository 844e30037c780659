/*
 * Result returning three nullable strings, order_str, tn and pay_id, with toString printing all
 * three.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

class DepositCreditResult : BaseResult() {

    var order_str: String? = null
    var tn: String? = null
    var pay_id: String? = null

    override fun toString(): String {
        return "DepositCreditResult(order_str=$order_str, tn=$tn, pay_id=$pay_id)"
    }

}
