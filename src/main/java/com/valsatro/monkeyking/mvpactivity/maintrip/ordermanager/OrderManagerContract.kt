package com.valsatro.monkeyking.mvpactivity.maintrip.ordermanager

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.OrdersBean

interface OrderManagerContract {
    interface OrderManagerPresenter : ErrorHandler {

    }

    interface OrderManagerView : LoadingToastView {
        /**
         * Restarts the list from page 1. It runs on the list-refresh bus event.
         */
        fun setRefreshList()
        fun addOrderList(orders: MutableList<OrdersBean>)
        /**
         * Called when page 1 returns no orders.
         */
        fun orderListIsNull()
        /**
         * Called when a later page fails, so that the next load-more asks for that page again.
         */
        fun loadMoreFailed()
    }
}
