/*
 * Serializable account snapshot with float balances, integer counters and an optional list of
 * available payment methods, all defaulting to zero or null.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class AccountBean :SerializableBaseBean() {
    var id = 0
    var total_amount: Float = 0F
    var frozen_amount: Float = 0f
    var available_amount: Float = 0f
    var wkcoin = 0
    var coupon= 0
    var jf= 0
    var wkcoin_transfer= 0
    var pay_method_avai :java.util.ArrayList<PayMethodAvaiBean>? = null

    override fun toString(): String {
        return "AccountBean(id=$id, total_amount=$total_amount, frozen_amount=$frozen_amount, available_amount=$available_amount, wkcoin=$wkcoin, coupon=$coupon, jf=$jf, wkcoin_transfer=$wkcoin_transfer, pay_method_avai=$pay_method_avai)"
    }
}
