/*
 * Declares the advance-order view, which shows a calculated difference and a modify-success
 * signal, and its error-handling presenter.
 */
package com.valsatro.monkeyking.mvpactivity.advance

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CalcDifferenceBean

interface AdvanceContract {
    interface View2: LoadingToastView {
        fun showDifference(difference: CalcDifferenceBean?)
        fun onModifySuccess()
    }

    interface Presenter : ErrorHandler {

    }
}
