/*
 * Declares what the platform-coupon presenter can ask of its fragment: the adapter state, list
 * data and end row, the empty or error view, and stopping or removing the swipe indicators.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.gain.platfrom

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CouponBean

interface GainPlatformContract {

    interface GainPlatformView : LoadingToastView {

        fun setCouponState(type: Int)

        fun setCouponData(coupons: ArrayList<CouponBean>)

        fun setNoDataView(isEmpty: Boolean, type: Int)

        fun setRefreshEnd()

        fun setCouponNoMore()

        fun setCouponFooter(hasFooter: Boolean)

        fun setGainCouponSuccess(coupons: ArrayList<CouponBean>)

    }

    interface GainPlatformPresenterContract : ErrorHandler
}
