/*
 * Declares the two roles for a coupon-choosing screen: a view that shows the coupon list, marks a
 * row, toggles loading and closes itself, and a presenter that handles errors.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.use

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CouponBean

interface CouponUseContract {



    interface CouponUseView:LoadingToastView{
        fun showCoupons(list:ArrayList<CouponBean>)

        fun showLoading(show:Boolean)

        fun selectPosition(position: Int)

        fun closePage()
    }

    interface CouponUsePresenter:ErrorHandler{

    }



}
