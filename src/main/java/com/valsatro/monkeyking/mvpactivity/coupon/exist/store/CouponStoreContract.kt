/*
 * Defines how the store-coupon screen and its presenter talk: the view receives list data, footer,
 * refresh end, empty state and status.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.exist.store

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CouponStoreBean

interface CouponStoreContract {

    interface CouponStoreView : LoadingToastView {
        /**
         * In the fragment's implementation, type 0 means an empty result and any other value means
         * a failure with a retry button.
         */
        fun setNoDataView(isEmpty: Boolean, type: Int)

        fun setRefreshEnd()

        fun setCouponFooter(hasFooter: Boolean)

        fun setCouponData(coupons: ArrayList<CouponStoreBean>)

        fun setCouponState(status: Int)
    }

    interface CouponStorePresenter : ErrorHandler {}
}
