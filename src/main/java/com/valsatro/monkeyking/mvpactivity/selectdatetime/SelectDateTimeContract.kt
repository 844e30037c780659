/*
 * Declares the contract for the date-time selection screen: the presenter drives View2 with
 * calendar ranges, title, date text, date limits and hints, can open intents or finish, and itself
 * adds only error handling.
 */
package com.valsatro.monkeyking.mvpactivity.selectdatetime

import android.content.Intent
import com.example.calendarlibrary.bean.HourMinuteRangeBean
import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import java.util.Date

class SelectDateTimeContract {
    interface View2 : LoadingToastView {

        fun openIntent(intent: Intent)
        fun showCalendar(bean: HourMinuteRangeBean)
        fun showTitle(s: String)
        fun showDateText(s: String, done: Boolean)
        fun showDate(calendar: Date)
        fun showDateRange(minDate: Date, maxDate: Date?)
        fun setDateChangeable(changeable: Boolean)
        fun showHint(s: String, hasBlinkDot: Boolean)
        fun finishSelection()
    }

    interface Presenter : ErrorHandler {
    }

}
