/*
 * Holds a bill settlement reply: the deductions, the amount still to pay, coupon codes, usable
 * CouponBean entries, available payment methods, a plan id and a description.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

class TimeBillCalcResult : BaseResult() {
    //抵用券抵用额
    var coupon_pay: Float? = null
    //更多抵用额
    var more_pay: Float? = null
    //结算金额
    var need_pay_amount: Float? = null
    //优惠券
    var coupons: ArrayList<String>? = null
    //可用优惠券
    var avai_coupons: ArrayList<CouponBean>? = null
    //可用支付方式
    var pay_method_avai: ArrayList<PayMethodAvaiBean>? = null
    //计划ID
    var plan_id: String? = null
    //描述
    var description: String? = null


    /**
     * Prints every field except description, so that text never appears in this string.
     */
    override fun toString(): String {
        return "TimeBillCalcResult(coupon_pay=$coupon_pay, more_pay=$more_pay, need_pay_amount=$need_pay_amount, coupons=$coupons, avai_coupons=$avai_coupons, pay_method_avai=$pay_method_avai, plan_id=$plan_id)"
    }


}
