/*
 * Result wrapping the list of package price entries as PackPricesBean items.
 */
package com.valsatro.library.bean

class PackPricesResult : BaseResult() {


    /**
     * 组合套餐价格详情列表
     */
    var packing_prices: List<PackPricesBean>? = null

}
