/*
 * Holds the view and presenter interfaces of the integral records screen; the view receives a
 * records result, which is null when a load fails.
 */
package com.valsatro.monkeyking.mvpactivity.myintegral

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.GetJFRecordsResult

class IntegralContract {

    interface IntegralView : LoadingToastView {

        fun showRecords(result: GetJFRecordsResult?)
    }

    interface IntegralPresenterContract : ErrorHandler
}
