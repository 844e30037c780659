/*
 * Declares the contract for the store coupon screen: the presenter side adds nothing beyond error
 * handling, and the view side lists the callbacks GainStorePresenter uses for grouped coupons, the
 * paging footer, the end of a refresh and the empty or error page.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.gain.store

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CouponStoreBean

interface GainStoreContract {
    interface GainStorePresenterContract : ErrorHandler {

    }

    interface GainStoreView : LoadingToastView {
        /**
         * Receives the coupon state that the presenter reads from the fragment arguments.
         */
        fun setCouponState(state: Int)

        /**
         * 设置优惠券数据
         */
        fun setCouponData(coupons: ArrayList<CouponStoreBean>)

        /**
         * 领取优惠券成功
         */
        fun setGainCouponSuccess(coupons: ArrayList<CouponStoreBean>)

        /**
         * 设置footer
         */
        fun setCouponFooter(hasFooter: Boolean)

        /**
         * 设置no more
         */
        fun setCouponNoMore()

        /**
         * 设置刷新完毕
         */
        fun setRefreshEnd()

        /**
         * 设置无数据页面
         */
        fun setNoDataView(showNoData: Boolean, state: Int)
    }
}
