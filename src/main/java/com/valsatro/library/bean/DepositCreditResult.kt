/*
 * Result of a deposit top-up request, carrying order_str, tn and pay_id as nullable strings.
 */
package com.valsatro.library.bean

class DepositCreditResult : BaseResult() {
     var order_str: String? = null
     var tn: String? = null
     var pay_id: String? = null
    override fun toString(): String {
        return "DepositCreditResult(order_str=$order_str, tn=$tn, pay_id=$pay_id)"
    }


}
