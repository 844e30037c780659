/*
 * Screen calls for the price calendar: navigation setup first, then prices or the no-data state.
 */
package com.valsatro.monkeyking.mvpactivity.priceinfo

import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.PricesBean

interface PriceInfoContract {

    interface View : LoadingToastView {
        fun setupNavigation()
        fun showPrices(prices: PricesBean)
        fun setNoDataVisible(isVisible: Boolean)
        fun readIntent()
    }
}
