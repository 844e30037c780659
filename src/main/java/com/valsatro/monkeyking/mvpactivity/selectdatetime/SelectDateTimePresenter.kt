/*
 * Presenter for a picker that selects a start and an end date and time. It holds the two selected
 * Date objects and a selection mode, and pushes each change to the View2 contract.
 * initSelectedDates must run first, because it supplies the Dates that every later setter changes
 * in place and that the `!!` calls require. Picking a start or end day sets the mode, and
 * onTimeSelected then writes the hour and minute into whichever Date the mode names. onClear
 * switches to MODE_NONE and resets the views, and confirmDateRange hands both Dates to
 * SelectDateTimeActivity as intent extras.
 */
package com.valsatro.monkeyking.mvpactivity.selectdatetime

import android.content.Context
import android.content.Intent
import com.example.calendarlibrary.util.DateTimeUtils
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.util.LogUtil
import java.util.Date

class SelectDateTimePresenter(context: Context, view: SelectDateTimeContract.View2)
    : BasePresenter<SelectDateTimeContract.View2>(context, view), SelectDateTimeContract.Presenter {

    companion object {
        private const val MODE_NONE= 0
        private const val MODE_START = 1
        private const val MODE_END = 2
    }

    private var startDate: Date?= null
    private var endDate: Date?= null
    /**
     * Starts as MODE_END, so times picked right after initSelectedDates go to endDate, the same
     * mode refreshDateRangeView sets.
     */
    private var selectionMode = MODE_END

    fun confirmDateRange(activity: BaseActivity) {
        val intent = Intent(context, SelectDateTimeActivity::class.java)
        // Date is Serializable, so both dates travel as Serializable extras under these two keys.
        intent.putExtra("EXTRA_START_DATE", startDate)
        intent.putExtra("EXTRA_END_DATE", endDate)
        LogUtil.logIfNotDebug("onStartEndTimeSelected, startDate =" + startDate)
        LogUtil.logIfNotDebug("endDate =" + endDate)
        view.openIntent(intent)
    }

    fun initSelectedDates(startDate: Date, endDate: Date) {
        LogUtil.logIfNotDebug("initData")
        // Keeps the caller's own Date objects rather than copies, so every later setter in this
        // presenter also changes the caller's dates.
        this.startDate = startDate
        this.endDate = endDate
        LogUtil.logIfNotDebug("**********mSelectedStartDate = " + this.startDate)
        LogUtil.logIfNotDebug("*****************mSelectedEndDate = " + this.endDate)
        view.showDateRange(startDate, endDate)
        refreshDateRangeView()
    }

    /**
     * 以结束日期为默认，刷新日期时段选择界面
     */
    private fun refreshDateRangeView() {
        LogUtil.logIfNotDebug("updateViewEndDateSelected")
        val calendarDateRange= DateTimeUtils.getEndDayHourRange(startDate, endDate)

        //判断选择结束日期时是否还存在其他可选时段
        if (calendarDateRange.selectedHour == 100) {
            view.showToast("当天已无可选时间哦")
        } else {
            selectionMode = MODE_END
            view.setDateChangeable(true)
            view.showDateRange(startDate!!, endDate!!)
            // Unlike updateEndDateView, this keeps endDate's current hour and minute and copies
            // them into the range, so the calendar highlights the end time already chosen instead
            // of the range default.
            calendarDateRange.selectedHour = endDate!!.hours
            calendarDateRange.startMinute = endDate!!.minutes
            view.showCalendar(calendarDateRange)
            view.showDateText(DateTimeUtils.formatShortDateTime(startDate), false)
            view.showHint(DateTimeUtils.formatShortDateTime(endDate), true)
            val timeDuration = DateTimeUtils.formatTimePeriod(startDate, endDate, 0)
            view.showTitle(timeDuration)
        }
    }

    fun onClear() {
        LogUtil.logIfNotDebug("onClear")
        selectionMode = MODE_NONE
        resetViews()
    }

    fun onStartDateSelected(year: Int, month: Int, day: Int) {
        LogUtil.logIfNotDebug("onStartDateSelected")
        // The day is set to 1 before the year and month so the Date cannot roll over. For example,
        // starting from Jan 31 and setting the month to February first would give Feb 31, which
        // Date normalises into early March. Date counts the year from 1900 and the month from 0,
        // so callers must pass values in that form.
        startDate?.date = 1
        startDate?.year = year
        startDate?.month = month
        startDate?.date = day
        updateStartDateView()
    }

    private fun updateStartDateView() {
        LogUtil.logIfNotDebug("updateViewStartDateSelected")
        val calendarDateRange = DateTimeUtils.getStartHourMinuteRange(startDate)

        //判断选择开始日期时是否还存在其他可选时段
        if (calendarDateRange.selectedHour == 100) {
            view.showToast( "当天已无可选时间哦")
        } else {
            selectionMode = MODE_START
            view.setDateChangeable(false)
            //默认高亮开始时段 , 因此startMinute、startHour设置成DateTimeUtils返回的结果
            startDate?.hours= calendarDateRange.selectedHour
            startDate?.minutes = calendarDateRange.startMinute
            // `!!` throws if initSelectedDates has not run, while the `?.` setters above silently
            // skip a null date.
            view.showDate(startDate!!)
            view.showCalendar(calendarDateRange)
            view.showDateText(DateTimeUtils.formatShortDateTime(startDate), true)
            view.showHint(DateTimeUtils.formatShortDateTime(endDate), false)
            // The title is fixed here and in resetViews; only the end-mode paths compute a
            // duration from both dates.
            view.showTitle("0天")
        }
    }
    fun onEndDateSelected(year: Int, month: Int, day: Int) {
        LogUtil.logIfNotDebug("onEndDateSelected")
        // Uses the same day-1-first order as onStartDateSelected, for the same rollover reason.
        endDate?.date = 1
        endDate?.year = year
        endDate?.month = month
        endDate?.date = day
        updateEndDateView()
    }

    private fun updateEndDateView() {
        LogUtil.logIfNotDebug("updateViewEndDateSelected")
        val calendarRange = DateTimeUtils.getEndDayHourRange(startDate, endDate)

        //判断选择结束日期时是否还存在其他可选时段
        if (calendarRange.selectedHour == 100) {
            view.showToast("当天已无可选时间哦")
        } else {
            selectionMode = MODE_END
            view.setDateChangeable(true)
            view.showDateRange(startDate!!, endDate!!)
            // Overwrites endDate's time with the range defaults, whereas refreshDateRangeView
            // keeps the existing end time.
            endDate?.hours = calendarRange.selectedHour
            endDate?.minutes = calendarRange.startMinute
            view.showCalendar(calendarRange)
            view.showDateText(DateTimeUtils.formatShortDateTime(startDate), false)
            view.showHint(DateTimeUtils.formatShortDateTime(endDate), true)
            val timeDuration = DateTimeUtils.formatTimePeriod(startDate, endDate, 0)
            view.showTitle(timeDuration)
        }
    }

    fun onTimeSelected( hour:Int,  minute:Int) {
        LogUtil.logIfNotDebug("onTimeSelected = " + selectionMode + ", hour = " + hour + "minute = " + minute)
        // In MODE_NONE, set by onClear, picked times are ignored until a date is
        // chosen again.
        when (selectionMode) {
            MODE_START -> {
                startDate?.hours = hour
                startDate?.minutes = minute
                LogUtil.logIfNotDebug("mSelectedStartDate =" + startDate)
                // Start-mode picks leave the title unchanged; the duration is recomputed only in
                // MODE_END.
                view.showDateText(DateTimeUtils.formatShortDateTime(startDate), true)
                view.showHint(DateTimeUtils.formatShortDateTime(endDate), false)
            }
            MODE_END -> {
                endDate?.hours = hour
                endDate?.minutes = minute
                LogUtil.logIfNotDebug("mSelectedEndDate =" + endDate)
                view.showDateText(DateTimeUtils.formatShortDateTime(startDate), false)
                view.showHint(DateTimeUtils.formatShortDateTime(endDate), true)
                val timeDuration = DateTimeUtils.formatTimePeriod(startDate, endDate, 0)
                view.showTitle(timeDuration)
            }
        }
    }

    /**
     * Only the view state is reset; startDate and endDate keep their values, so a later date pick
     * still has Dates to change.
     */
    private fun resetViews() {
        view.showDateText("请选择", false)
        view.showHint("请选择", false)
        view.showTitle("0天")
        view.finishSelection()
        view.setDateChangeable(false)
    }
}
