/*
 * Result wrapping one PricesBean that holds the rental fee breakdown, or null.
 */
package com.valsatro.library.bean

class PricesInfoResult : BaseResult() {

    /**
     * 租金明细
     */
    var prices: PricesBean? = null

    override fun toString(): String {
        return "PricesInfoResult(prices=$prices)"
    }
}
