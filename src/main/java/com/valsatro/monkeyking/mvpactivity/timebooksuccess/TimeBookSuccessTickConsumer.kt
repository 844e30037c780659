/*
 * Passes each tick of an RxJava Long stream to the activity's presenter as onTick with the booking
 * id; the emitted value is ignored.
 */
package com.valsatro.monkeyking.mvpactivity.timebooksuccess

import io.reactivex.functions.Consumer

internal class TimeBookSuccessTickConsumer(private val activity: TimeBookSuccessActivity) : Consumer<Long> {

    override fun accept(aLong: Long?) {

        onTick(aLong)
    }

    fun onTick(aLong: Long?) {

        TimeBookSuccessActivity.getPresenter(activity)?.onTick(TimeBookSuccessActivity.getBookingId(activity))
    }

}
