/*
 * Carries the data for settling an order, with the paid amount split across deposit, wallet,
 * coupon, coin and third-party payment as Int fields that start at 0.
 */
package com.valsatro.library.bean

class SettlementRequest : BaseRequestBean() {
    var orderid: String? = null
    var uid: String? = null
    var accept: Int = 0
    var deposit_pay: Int = 0
    var account_pay: Int = 0//钱包支付的钱
    var coupon_pay: Int = 0//优惠券的金额
    var wkcoin_pay: Int = 0//微点币支付的钱
    var third_pay: Int = 0//第三方的钱（支付宝，微信用的钱）
    /**
     * Stays null rather than empty until it is assigned.
     */
    var coupons: List<String>? = null
    var plan_id: String? = null

    var type: String? = null

    override fun toString(): String {
        return "SettlementRequest(orderid=$orderid, uid=$uid, accept=$accept, deposit_pay=$deposit_pay, account_pay=$account_pay, coupon_pay=$coupon_pay, wkcoin_pay=$wkcoin_pay, third_pay=$third_pay, coupons=$coupons, plan_id=$plan_id, type=$type)"
    }


}
