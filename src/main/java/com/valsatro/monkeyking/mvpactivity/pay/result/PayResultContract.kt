/*
 * Pairs a result view that renders a nullable pay query result with a presenter API that only adds
 * error handling.
 */
package com.valsatro.monkeyking.mvpactivity.pay.result

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.PayQueryResult

interface PayResultContract : LoadingToastView {
    interface PayResultView : LoadingToastView {
        fun showPayResult(payResult: PayQueryResult?)
    }

    interface PayResultPresenterApi : ErrorHandler
}
