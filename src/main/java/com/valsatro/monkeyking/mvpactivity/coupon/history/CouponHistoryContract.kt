/*
 * Defines the two sides of the coupon history screen. The view takes coupon lists, adapter state,
 * footer and empty-state switches, and end-of-refresh calls. The presenter adds only error
 * handling.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.history

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CouponBean

interface CouponHistoryContract {

    interface CouponHistoryPresenter : ErrorHandler
    interface CouponHistoryView : LoadingToastView {
        fun setCouponState(status: Int)
        fun setNoDataView(gone: Boolean, model: Int)
        fun setCouponNoMore()
        fun setCouponFooter(hasFooter: Boolean)
        fun setCouponData(mCoupons: ArrayList<CouponBean>)
        fun setRefreshEnd()
    }
}
