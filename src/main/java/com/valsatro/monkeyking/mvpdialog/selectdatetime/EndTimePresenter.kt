package com.valsatro.monkeyking.mvpdialog.selectdatetime

import android.content.Context
import java.util.Date

/**
 * Early return (dialog type 2): only the return time, from the next half hour up to the booked
 * end (MAX_TIME).
 */
class EndTimePresenter(context: Context, view: DateTimeContract.DateTimeView) : DateTimePresenter(context, view) {

    override val title = "选择还车时间"

    override fun isStartEditable() = false

    override fun firstTime(tab: Int): Date = nextSlot(Date())
}
