/*
 * Hosts a three-month calendar list and an hour-minute wheel. It passes every day tap, wheel
 * change, clear and confirm to SelectDateTimePresenter and draws what comes back. The presenter
 * decides the range; the activity only marks calendar cells and keeps two flags that decide
 * whether a tap is a pick-up or a return day. initData hands the incoming dates to the presenter.
 * Its later showDate, showDateRange and setDateChangeable calls steer the taps, and openIntent
 * returns its result.
 */
package com.valsatro.monkeyking.mvpactivity.selectdatetime

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.example.calendarlibrary.adapter.LibMonthAdapter
import com.example.calendarlibrary.bean.DateCell
import com.example.calendarlibrary.bean.HourMinuteRangeBean
import com.example.calendarlibrary.bean.MonthItem
import com.example.calendarlibrary.util.DateTimeUtils
import com.example.calendarlibrary.view.HourMinuteView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import kotlinx.android.synthetic.main.activity_select_date_time.*
import java.util.Calendar
import java.util.Date

/**
 * Picks the pick-up and return times: a calendar of three months and the hour/minute wheels. Started
 * for result with EXTRA_START_DATE / EXTRA_END_DATE (Date); answers the chosen ones under the same keys.
 */
class SelectDateTimeActivity : MvpBaseActivity<SelectDateTimePresenter>(), SelectDateTimeContract.View2 {

    /**
     * Built once. The code treats MonthItem.month as 1-based, subtracting 1 for both Date and
     * Calendar.
     */
    private val months: List<MonthItem<DateCell>> = DateTimeUtils().buildMonths(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), 3) as List<MonthItem<DateCell>>
    // While true a tapped day is the pick-up day and 确定 answers the range; once a pick-up day is chosen the next
    // tap is the return day.
    private var dateChangeable = true
    // The pick-up day marked on the calendar (none after 清除): a return day is not before it.
    private var pickUpDay: Date? = null

    override fun createPresenter(): SelectDateTimePresenter {
        return SelectDateTimePresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_date_time
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun initViews() {
        rv_calendar.layoutManager = LinearLayoutManager(this)
        val adapter = LibMonthAdapter(this, months)
        adapter.setChildClickListener { monthIndex, position ->
            val month = months[monthIndex]
            val cell = month.list[position]
            if (cell.type != 1 && cell.type != 2) {
                // Date takes years since 1900 and a 0-based month. A return day is tested at
                // 23:59, so the pick-up day itself passes: with pick-up on 5 June at 10:00, a tap
                // on 5 June gives 23:59, which is not before, so it is accepted. A tap on 4 June
                // is ignored.
                if (dateChangeable || pickUpDay == null) presenter.onStartDateSelected(month.year - 1900, month.month - 1, cell.date)
                else if (!Date(month.year - 1900, month.month - 1, cell.date, 23, 59).before(pickUpDay)) presenter.onEndDateSelected(month.year - 1900, month.month - 1, cell.date)
            }
        }
        rv_calendar.adapter = adapter
    }

    override fun initListeners() {
        iv_back.setOnClickListener { finish() }
        tv_clear.setOnClickListener { presenter.onClear() }
        // Confirming is ignored while a return day is awaited.
        tv_confirm.setOnClickListener { if (dateChangeable) presenter.confirmDateRange(this) }
        hour_minute_view.setListener(object : HourMinuteView.OnTimeSelectedListener {
            override fun onTimeSelected(hourIndex: Int, minutesIndex: Int) {
                presenter.onTimeSelected(hourIndex, minutesIndex)
            }
        })
    }

    override fun initData() {
        // Missing extras fall back to the library's next bookable time, with the end derived from
        // the start.
        val start = intent.getSerializableExtra("EXTRA_START_DATE") as Date? ?: DateTimeUtils.getNextBookableTime()
        val end = intent.getSerializableExtra("EXTRA_END_DATE") as Date? ?: DateTimeUtils.addTwoDays(start)
        presenter.initSelectedDates(start, end)
    }

    override fun openIntent(intent: Intent) {
        // Answers RESULT_OK with the presenter's intent and closes.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showCalendar(bean: HourMinuteRangeBean) {
        hour_minute_view.setInitTime(bean)
    }

    override fun showTitle(s: String) {
        tv_duration.text = s
    }

    override fun showDateText(s: String, done: Boolean) {
        tv_start_time.text = s
    }

    override fun showDate(calendar: Date) {
        markDays(calendar, null)
    }

    override fun showDateRange(minDate: Date, maxDate: Date?) {
        markDays(minDate, maxDate)
    }

    override fun setDateChangeable(changeable: Boolean) {
        dateChangeable = changeable
    }

    override fun showHint(s: String, hasBlinkDot: Boolean) {
        tv_end_time.text = s
        // Opaque red while the hint blinks, dark grey otherwise.
        tv_end_time.setTextColor(if (hasBlinkDot) 0xffff3434.toInt() else 0xff333333.toInt())
    }

    override fun finishSelection() {
        // Clearing pickUpDay as well means the next tap is a pick-up day again.
        markDays(null, null)
    }

    // Day types of the calendar library: 0 free, 5 pick-up day, 6 between, 10 return day.
    private fun markDays(start: Date?, end: Date?) {
        pickUpDay = start
        val calendar = Calendar.getInstance()
        for (month in months) {
            for (cell in month.list) {
                // Cells of type 1 or 2 keep their type, matching the taps ignored in initViews.
                if (cell.type == 1 || cell.type == 2) continue
                // Each cell is tested at noon. With start 1 June 10:00 and end 4 June 18:00, 1
                // June becomes 5, 4 June becomes 10, 2 and 3 June become 6, and the rest 0.
                calendar.set(month.year, month.month - 1, cell.date, 12, 0)
                val day = calendar.time
                cell.type = when {
                    start != null && sameDay(day, start) -> 5
                    end != null && sameDay(day, end) -> 10
                    start != null && end != null && day.after(start) && day.before(end) -> 6
                    else -> 0
                }
            }
        }
        rv_calendar.adapter?.notifyDataSetChanged()
    }

    /**
     * Compares month and day as formatted by the library, plus Date.year (years since 1900).
     */
    private fun sameDay(a: Date, b: Date) = DateTimeUtils.formatMonthDay(a) == DateTimeUtils.formatMonthDay(b) && a.year == b.year
}
