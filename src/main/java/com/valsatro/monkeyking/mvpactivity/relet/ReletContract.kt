/*
 * Declares the renewal screen contract. The view shows a nullable price difference, closes the
 * renew page or opens order detail, and the presenter only adds error handling.
 */
package com.valsatro.monkeyking.mvpactivity.relet

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CalcDifferenceBean

interface ReletContract {

    interface ReletView : LoadingToastView {
        fun showDifference(difference: CalcDifferenceBean?)
        fun closeRenewPage()
        fun showOrderDetail()
    }

    interface ReletPresenterApi : ErrorHandler
}
