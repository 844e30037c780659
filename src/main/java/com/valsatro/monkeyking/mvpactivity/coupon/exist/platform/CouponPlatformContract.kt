/*
 * Pairs the platform coupon presenter, which only handles errors, with a view that receives coupon
 * lists, a coupon state, a footer flag, refresh completion and empty-state switching.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.exist.platform

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CouponBean

interface CouponPlatformContract {

    interface Presenter : ErrorHandler

    interface View2 : LoadingToastView {
        fun setCouponState(state: Int)
        fun setNoDataView(showNoDataView: Boolean, clickType: Int)
        fun setRefreshEnd()
        fun setCouponFooter(hasFooter: Boolean)
        fun setCouponData(coupons: ArrayList<CouponBean>)
    }
}
