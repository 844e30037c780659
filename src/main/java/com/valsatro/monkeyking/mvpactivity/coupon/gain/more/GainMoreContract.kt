/*
 * Declares what the more-coupons presenter can ask of its screen: the store title, the coupon list
 * and its end row, the empty or error view, and the refresh and load-more indicators.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.gain.more

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CouponBean

interface GainMoreContract {

    interface GainMoreView : LoadingToastView {
        fun setStoreTitle(title: String)

        fun setCouponFooter(hasFooter: Boolean)

        fun setCouponData(coupons: ArrayList<CouponBean>)

        fun setGainCouponSuccess(coupons: ArrayList<CouponBean>)

        fun setNoDataView(isEmpty: Boolean, type: Int)

        fun finishRefresh()

        fun finishLoadMore()

        fun finishLoadMoreWithNoMoreData()
    }

    interface GainMorePresenterContract : ErrorHandler
}
