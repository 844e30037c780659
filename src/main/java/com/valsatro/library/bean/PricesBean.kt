package com.valsatro.library.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 * Prices of a car type: the average daily price, the average after coupons, the price periods
 * (others) that the price calendar shows day by day, and the old car detail's hourly price, minimum
 * hours and lowest daily price.
 */
class PricesBean : BaseBean() {

    var avg: Int = 0
    var avg_final: Int = 0
    var others: ArrayList<OtherBean>? = null
    var hour: Int = 0
    var minimum: Int = 0
    var min: Int = 0

    override fun toString(): String {
        return "PricesBean(avg=$avg, avg_final=$avg_final, others=$others)"
    }
}
