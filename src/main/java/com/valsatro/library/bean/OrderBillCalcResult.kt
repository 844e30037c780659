/*
 * Extends BaseResult with how a bill splits across deposit, account, wkcoin, coupon and
 * third-party payment, each given as a paid amount and an available amount. Coupon lists, a plan
 * id, amounts for other accounts and the available pay methods complete the result. Every field
 * defaults to null.
 */
package com.valsatro.library.bean

import java.util.ArrayList

class OrderBillCalcResult : BaseResult() {
    /**
     * All amounts are strings, so any sum or comparison needs them parsed to numbers first.
     */
    var deposit_pay: String? = null
    var deposit_avai_pay: String? = null
    var account_pay: String? = null
    var account_avai_pay: String? = null
    var wkcoin_pay: String? = null
    var wkcoin_avai_pay: String? = null
    var coupon_pay: String? = null
    var third_pay: String? = null    //第三方支付
    var third_avai_pay: String? = null    //第三方支付可用
    var more_pay: String? = null
    /**
     * coupons is a list of plain strings, whereas avai_coupons holds full CouponBean objects.
     */
    var coupons: ArrayList<String>? = null
    var avai_coupons: ArrayList<CouponBean>? = null    //当前可用优惠券
    var checked: ArrayList<String>? = null    //选择的优惠券
    var plan_id: String? = null
    var other_account_pay: String? = null
    var other_wkcoin_pay: String? = null
    var other_account_avai_pay: String? = null
    var other_wkcoin_avai_pay: String? = null
    var pay_method_avai: ArrayList<PayMethodAvaiBean>? = null
    override fun toString(): String {
        return "OrderBillCalcResult(deposit_pay=$deposit_pay, deposit_avai_pay=$deposit_avai_pay, account_pay=$account_pay, account_avai_pay=$account_avai_pay, wkcoin_pay=$wkcoin_pay, wkcoin_avai_pay=$wkcoin_avai_pay, coupon_pay=$coupon_pay, third_pay=$third_pay, third_avai_pay=$third_avai_pay, more_pay=$more_pay, coupons=$coupons, avai_coupons=$avai_coupons, checked=$checked, plan_id=$plan_id, other_account_pay=$other_account_pay, other_wkcoin_pay=$other_wkcoin_pay, other_account_avai_pay=$other_account_avai_pay, other_wkcoin_avai_pay=$other_wkcoin_avai_pay, pay_method_avai=$pay_method_avai)"
    }


}
