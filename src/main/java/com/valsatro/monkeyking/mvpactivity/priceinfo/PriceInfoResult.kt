package com.valsatro.monkeyking.mvpactivity.priceinfo

import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.PricesBean

/**
 * The daily prices the product detail (product/app/get_detail) answers; CarModeDetailResult does
 * not hold them.
 */
class PriceInfoResult : BaseResult() {
    var prices: PricesBean? = null
}
