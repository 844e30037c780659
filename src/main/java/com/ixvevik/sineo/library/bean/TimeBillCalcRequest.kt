/*
 * Carries the order id, the chosen coupon codes and an auto-settlement flag for settling an hourly
 * order's bill.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BaseRequestBean

/**
 * 时租订单账单结算
 */
class TimeBillCalcRequest : BaseRequestBean() {
    //订单ID
    var order_id: String? = null
    //使用优惠码
    var coupons: ArrayList<String>? = null
    //是否为自动结算
    var auto_calc: Int? = null
    override fun toString(): String {
        return "TimeBillCalcRequest(order_id=$order_id, coupons=$coupons, auto_calc=$auto_calc)"
    }


}
