/*
 * A bottom-anchored dialog with year and month wheels that lets the user pick a month and returns
 * it as two formatted strings. The year and month fields hold the choice and are shared by every
 * step. show() seeds them from selectedDate or today and builds the wheels with setYearRange.
 * Scrolling disables the buttons and copies the wheel positions into the fields. A finished
 * selection re-enables the buttons and resets any future month to the current one. Submit formats
 * the fields and passes them to OnResultListener.
 */
package com.valsatro.monkeyking.view.widgt

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.view.date.LoopView
import com.valsatro.monkeyking.view.date.LoopListener
import com.valsatro.monkeyking.view.date.ScrollListener

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class CreditSelectDateDialog @JvmOverloads constructor(context: Context): Dialog(context, R.style.ActionSheetDialogStyle) {
    private var yearLoop: LoopView? = null
    private var monthLoop: LoopView? = null
    private var calendar: Calendar? = null
    private var yearList: ArrayList<String>? = null//保存年的集合
    private var monthList: ArrayList<String>? = null//保存月的集合
    private var cancelView: View? = null
    private var submitView: View? = null

    private var selectedDate: String? = null
    private var resultListener : OnResultListener? = null

    /**
     * year is a full calendar year and month is 1-based (1..12). setYearRange reads both to place
     * the wheels, so they must be set before it runs.
     */
    private var year: Int = 0
    private var month: Int = 0

    companion object {
        /**
         * Upper bound passed to setYearRange for the last entry of the year wheel.
         */
        private var maxYear = 2066
        /**
         * Read once for the class. It is the first year-wheel entry, so wheel index 0 maps to this
         * year.
         */
        private val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    }

    init {
        year = currentYear
        month = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_credit_select_date)

        val window = window!!
        // Full width, height fitted to content, placed at the bottom of the screen.
        window.setGravity(Gravity.BOTTOM)
        val wl = window.attributes
        wl.width = WindowManager.LayoutParams.MATCH_PARENT
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setAttributes(wl)

        initViews()
    }

    private fun initViews() {
        cancelView = findViewById<View>(R.id.credit_date_cancel_tv) as TextView
        submitView = findViewById<View>(R.id.credit_date_submit_tv) as TextView
        yearLoop = findViewById<View>(R.id.credit_date__year) as LoopView
        monthLoop = findViewById<View>(R.id.credit_date__month) as LoopView

        yearLoop!!.setTextAlign(2)
        yearLoop!!.setTextSize(21f)
        yearLoop!!.setLoopListener(loopListener)
        yearLoop!!.setScrollListener(scrollListener)
        monthLoop!!.setTextAlign(1)
        monthLoop!!.setTextSize(21f)
        monthLoop!!.setLoopListener(loopListener)
        monthLoop!!.setScrollListener(scrollListener)

        cancelView!!.setOnClickListener(CancelClickListener())
        submitView!!.setOnClickListener(SubmitClickListener())

    }

    fun setOnResultListener(onResultListener : OnResultListener): CreditSelectDateDialog{
        this.resultListener = onResultListener
        return this
    }

    override fun show() {
        super.show()

        // Runs after super.show() because show() triggers onCreate and so initViews. Before that
        // the wheels are still null.
        applyInitialDate()
    }

    private fun applyInitialDate(){
        calendar = Calendar.getInstance()
        // A parsed selectedDate supplies year and month. On a ParseException the trace is printed
        // and setYearRange is not called.
        if (!TextUtils.isEmpty(selectedDate)) {
            val format = SimpleDateFormat("yyyy-MM-dd")
            try {
                val d = format.parse(selectedDate)
                calendar!!.time = d
                year = calendar!!.get(Calendar.YEAR)
                // Calendar.MONTH is 0-based, hence +1, e.g. March gives 2 + 1 = 3.
                month = calendar!!.get(Calendar.MONTH) + 1
                setYearRange(currentYear, maxYear)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

        } else {
            year = calendar!!.get(Calendar.YEAR)
            month = calendar!!.get(Calendar.MONTH) + 1
            setYearRange(currentYear, maxYear)
        }
    }

    inner class CancelClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Closes the dialog without notifying the result listener.
            cancel()
        }
    }

    inner class SubmitClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // 结果格式：MM/yy 与 yyMM
            val decimalFormat = DecimalFormat("00")
            // substring(2) keeps the last two digits of the year. For year 2024 and month 3,
            // beginTime is "03/24" and endTime is "2403".
            val beginTime = decimalFormat.format(month)+"/"+ year.toString().substring(2, year.toString().length)
            val endTime = year.toString().substring(2, year.toString().length) + decimalFormat.format(month)

            // The listener is optional. The dialog closes whether or not one is set.
            resultListener?.onResult(beginTime, endTime)
            cancel()
        }
    }

    private var scrollListener = object : ScrollListener{
        override fun onScroll() {
            // Buttons stay disabled while a wheel moves and are re-enabled in onItemSelect, so a
            // half-scrolled value is not submitted.
            submitView!!.setEnabled(false)
            cancelView!!.setEnabled(false)
            // The selected color is restored first and then turned off again by
            // updateSelectColorIfFuture when the month lies ahead.
            applySelectTextColor(true)
            syncFromLoops()
            updateSelectColorIfFuture()
        }
    }

    private var loopListener = object : LoopListener{
        override fun onItemSelect(index: Int) {
            submitView!!.setEnabled(true)
            cancelView!!.setEnabled(true)
            applySelectTextColor(true)
            syncFromLoops()
            // Runs after syncFromLoops, so it checks the position the wheels came to rest on.
            clampToToday()
        }
    }

    private fun applySelectTextColor(textColor: Boolean){
        monthLoop!!.setSelectTextColor(textColor)
        yearLoop!!.setSelectTextColor(textColor)
    }

    // While scrolling, a future month is shown without the selected text color
    private fun updateSelectColorIfFuture(){
        val decimalFormat = DecimalFormat("00")
        val selectDate = year.toString()+"-"+ decimalFormat.format(month)
        val sdf = SimpleDateFormat("yyyy-MM")
        val selectedCal = Calendar.getInstance()
        val calendar = Calendar.getInstance()
        try {
            selectedCal.setTime(sdf.parse(selectDate))
            // Parsing "yyyy-MM" gives midnight on the first of that month, compared against now.
            // On May 15, June counts as future, but May does not because May 1 is not after May
            // 15.
            if (selectedCal.after(calendar)){
                applySelectTextColor(false)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    // Future date can be selected, but the selected date should be set to today
    private fun clampToToday(){
        val decimalFormat = DecimalFormat("00")
        val selectDate = year.toString() + "-" + decimalFormat.format(month)
        val sdf = SimpleDateFormat("yyyy-MM")
        val calendar = Calendar.getInstance()
        val selectedCal = Calendar.getInstance()
        try {
            selectedCal.time = sdf.parse(selectDate)
            // A future choice resets year and month to today's, and setYearRange rebuilds both
            // lists to move the wheels back.
            if (selectedCal.after(calendar)) {
                year = calendar.get(Calendar.YEAR)
                month = calendar.get(Calendar.MONTH) + 1
                setYearRange(currentYear, maxYear)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

    }

    private fun syncFromLoops(){
        // Wheel index plus currentYear gives the year, e.g. index 2 with currentYear 2024 gives
        // 2026. Month index 0 gives 1.
        if (year != LoopView.getSelectedItem(yearLoop!!) + currentYear) {
            year= LoopView.getSelectedItem(yearLoop!!) + currentYear
        }

        if (month != LoopView.getSelectedItem(monthLoop!!) + 1) {
            month = LoopView.getSelectedItem(monthLoop!!) + 1
        }
    }

    /**
     * Rebuilds both lists on every call: maxYear - minYear + 1 year labels and twelve month
     * labels, each with its unit character appended.
     */
    fun setYearRange(minYear: Int, maxYear: Int) {
        yearList = ArrayList()
        monthList = ArrayList()
        for (i in minYear..maxYear) {
            yearList!!.add(i.toString()+"年")
        }
        for (i in 1..12) {
            monthList!!.add(i.toString()+"月")
        }
        // 初始化选择器
        yearLoop!!.setArrayList(yearList)
        monthLoop!!.setArrayList(monthList)
        //设置初始位置
        yearLoop!!.setCurrentItem(year - minYear)
        monthLoop!!.setCurrentItem(month - 1)
    }

    interface OnResultListener{
        /**
         * dateMonth receives the "MM/yy" string and dateYear the "yyMM" string built in
         * SubmitClickListener.
         */
        fun onResult(dateMonth: String, dateYear: String)
    }
}
