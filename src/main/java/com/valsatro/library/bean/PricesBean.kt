package com.valsatro.library.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 * Prices of a car type: the average daily price, the average after coupons, and the price periods
 * (others) that the price calendar shows day by day.
 */
class PricesBean : BaseBean() {

    var avg: Int = 0
    var avg_final: Int = 0
    var others: ArrayList<OtherBean>? = null

    override fun toString(): String {
        return "PricesBean(avg=$avg, avg_final=$avg_final, others=$others)"
    }
}
