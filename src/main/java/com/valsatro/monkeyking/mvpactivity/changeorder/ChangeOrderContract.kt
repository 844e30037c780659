/*
 * Defines what the order time-change screen exposes: a presenter that handles errors, and a view
 * that shows the formatted dates, times and duration and is told when the change succeeds.
 */
package com.valsatro.monkeyking.mvpactivity.changeorder

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView

interface ChangeOrderContract {
    interface Presenter: ErrorHandler
    interface View2 : LoadingToastView {
        fun showDuration(str: String)
        fun showStartTime(str: String)
        fun showEndTime(str: String)
        fun showStartDate(str: String)
        fun showEndDate(str: String)
        fun onModifySuccess()
    }
}
