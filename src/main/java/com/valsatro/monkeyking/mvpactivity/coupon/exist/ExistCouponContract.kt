/*
 * Declares the coupon redemption view, told after a code is accepted, and its presenter.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.exist

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView

interface ExistCouponContract {

    interface ExistCouponView : LoadingToastView {
        fun onExchangeSuccess()
    }

    interface ExistCouponPresenter : ErrorHandler {

    }

}
