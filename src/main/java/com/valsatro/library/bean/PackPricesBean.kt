/*
 * One price entry, either a package or not, with a title, an average price held as a Float, and a
 * return time.
 */
package com.valsatro.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class PackPricesBean : BaseBean() {


    /**
     * 名称
     */
    var title: String? = null

    /**
     * 均价
     */
    var avg_price: Float = 0f
    /**
     * 还车时间
     */
    var to_time: String? = null
    /**
     * 是否为套餐
     */
    var is_packing: Int = 0


}
