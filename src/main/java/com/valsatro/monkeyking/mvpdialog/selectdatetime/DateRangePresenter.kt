package com.valsatro.monkeyking.mvpdialog.selectdatetime

import android.content.Context

/**
 * Pick-up and return time (dialog type 1): both tabs, as the base rules them.
 */
class DateRangePresenter(context: Context, view: DateTimeContract.DateTimeView) : DateTimePresenter(context, view)
