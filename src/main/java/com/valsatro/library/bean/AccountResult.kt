/*
 * Account fields as a result type, where wkcoin and jf are floats unlike in AccountBean; values
 * default to zero and the payment method list to null.
 */
package com.valsatro.library.bean

class AccountResult : BaseResult(){
    var total_amount: Float = 0.0f
    var frozen_amount: Float = 0.0f
    var available_amount: Float = 0.0f
    var wkcoin: Float = 0.0f
    var jf: Float = 0.0f
    var coupon: Int = 0
    var wkcoin_transfer: Int = 0
    var id: Int = 0
    var pay_method_avai: ArrayList<PayMethodAvaiBean>? = null

    override fun toString(): String {
        return "AccountResult(total_amount=$total_amount, frozen_amount=$frozen_amount, available_amount=$available_amount, wkcoin=$wkcoin, jf=$jf, coupon=$coupon, wkcoin_transfer=$wkcoin_transfer, id=$id, pay_method_avai=$pay_method_avai)"
    }


}
