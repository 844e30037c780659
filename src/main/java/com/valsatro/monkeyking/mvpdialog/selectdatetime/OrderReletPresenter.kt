package com.valsatro.monkeyking.mvpdialog.selectdatetime

import android.content.Context
import java.util.Date

/**
 * Relet (dialog type 3): only the new return time, at least half an hour after the booked end
 * (MIN_TIME) and not after the relet deadline (MAX_TIME).
 */
class OrderReletPresenter(context: Context, view: DateTimeContract.DateTimeView) : DateTimePresenter(context, view) {

    override val title = "选择续租时间"

    override fun isStartEditable() = false

    override fun firstTime(tab: Int): Date = addMinutes(nextSlot(minTime ?: Date()), 30)
}
