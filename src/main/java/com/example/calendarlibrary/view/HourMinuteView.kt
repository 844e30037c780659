/*
 * A two-wheel time picker: an hour wheel and a minute wheel that only offers :00 and :30.
 * setInitTime must be called with a range before the wheels have any data; it stores the bounds,
 * then initDateData fills the hours and initMinuteData builds the minutes. Each wheel is backed by
 * two parallel lists, display strings for the wheel and integers for reporting, so one wheel
 * position indexes both. Scrolling either wheel reports the chosen hour and minute to the
 * registered listener. An hour change may first rebuild the minute wheel, since only the range's
 * first hour can be limited to :30.
 */
package com.example.calendarlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.example.calendarlibrary.R
import com.example.calendarlibrary.bean.HourMinuteRangeBean
import com.valsatro.library.util.LogUtil
import com.zyyoona7.wheel.WheelView
import java.text.DecimalFormat

class HourMinuteView : LinearLayout {
    companion object

    private var hourWheel: WheelView<String>? = null
    private var minuteWheel: WheelView<String>? = null
    private var listener: OnTimeSelectedListener? = null
    /**
     * First hour of the range; position 0 on the hour wheel maps to it.
     */
    private var startHour: Int = 0
    /**
     * Always 0 or 30 after setInitTime: the range's start minute rounded down to a half hour.
     */
    private var startMinute: Int = 0
    /**
     * Start of the minute list now shown, 0 for [00, 30] or 30 for [30] alone; compared with each
     * new hour's type to decide whether the minute wheel must be rebuilt.
     */
    private var currMinuteType: Int = 0
    /**
     * Last selectable hour, inclusive; 23 until setInitTime replaces it.
     */
    private var endHour: Int = 23
    /**
     * Hour wheel labels, kept index-aligned with mHourIntList so a wheel position reads the same
     * hour from both.
     */
    private val mHourList = arrayListOf<String>()
    private val mMinuteList = arrayListOf<String>()
    private val mHourIntList = arrayListOf<Int>()
    private val mMinuteIntList = arrayListOf<Int>()

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }


    /**
     * Secondary constructors run the property initializers before their bodies, so the two
     * listener fields declared below already hold instances when they are attached here.
     */
    private fun initView(context: Context) {
        LogUtil.logIfNotDebug("initview")
        LayoutInflater.from(context).inflate(R.layout.view_hourminute, this)
        hourWheel = findViewById(R.id.loop_view_hour)
        hourWheel?.setOnItemSelectedListener(mHourSelectedListener)
        minuteWheel = findViewById(R.id.loop_view_minute)
        minuteWheel?.setOnItemSelectedListener(mMinuteSelectedListener)
    }

    private inner class HourSelectedListener : WheelView.OnItemSelectedListener<String> {
        override fun onItemSelected(wheelView: WheelView<String>, data: String, position: Int) {
            LogUtil.logIfNotDebug("mHourSelectedListener, wheelView= " + wheelView + ",  data =" + data + ", position = " + position)
            onHourSelected()
        }
    }

    private inner class MinuteSelectedListener : WheelView.OnItemSelectedListener<String> {
        override fun onItemSelected(wheelView: WheelView<String>, data: String, position: Int) {
            LogUtil.logIfNotDebug("mMinuteSelectedListener, wheelView= " + wheelView + ",  data =" + data + ", position = " + position)
            onMinuteSelected()
        }
    }

    private val mHourSelectedListener: HourSelectedListener =
        HourSelectedListener()
    private val mMinuteSelectedListener: MinuteSelectedListener =
        MinuteSelectedListener()

    fun setListener(listener: OnTimeSelectedListener?) {
        this.listener = listener
    }

    fun setInitTime(hourMinuteRangeBean: HourMinuteRangeBean) {
        LogUtil.logIfNotDebug("setInitTime, hourMinuteRangeBean = $hourMinuteRangeBean")
        var currStartHour = hourMinuteRangeBean.startHour
        endHour = hourMinuteRangeBean.endHour
        var currStartMinute = hourMinuteRangeBean.startMinute
        var currHour = hourMinuteRangeBean.selectedHour
        var currMinute = hourMinuteRangeBean.selectedMinute
        // Invalid input returns and leaves the wheels unchanged: a start hour outside 0..endHour,
        // a selected hour outside start..end, or a start minute outside 0..60.
        if (currStartHour < 0 || currStartHour > endHour) return
        if (currHour < currStartHour) return
        if (currHour > endHour) return
        if (currStartMinute < 0 || currStartMinute > 60) return
        // Rounds down to a half hour: 0..29 becomes 0 and 30..60 becomes 30, so a 9:45 start gives
        // startMinute 30.
        startMinute = 0
        startHour = currStartHour
        if (currStartMinute >= 30) startMinute = 30
        initDateData(currHour, currMinute)
    }

    /**
     * Example: start 9:45, end 18, selected 9:30 gives hours 09..18 (ten items), minute type 30 so
     * minutes [30], and hour position 9 - 9 = 0.
     */
    private fun initDateData(selectedHour: Int, selectedMinute: Int) {
        LogUtil.logIfNotDebug("initDateData,selectedHour = $selectedHour" + "selectedMinute =$selectedMinute")

        mHourList.clear()
        mHourIntList.clear()
        // Pads to two digits, so 9 is shown as 09.
        val df = DecimalFormat("00")
        for (i in startHour..endHour){
            mHourList.add(df.format(i.toLong()))
            mHourIntList.add(i)
        }

        // The minute list follows the selected hour, not just the range start.
        currMinuteType = startMinuteOfHour(selectedHour)
        initMinuteData(startHour, currMinuteType, selectedMinute)

        LogUtil.logIfNotDebug("mStartHour =$startHour, mHourList =$mHourList")
        LogUtil.logIfNotDebug("mHourIntList =$mHourIntList")

        hourWheel?.setData(mHourList)
        hourWheel?.setSelectedItemPosition(selectedHour - startHour)
    }

    /**
     * Selects the entry equal to selectedMinute and returns the minute value now selected; the
     * selectedHour parameter is only logged.
     */
    private fun initMinuteData(selectedHour: Int, minuteType: Int, selectedMinute: Int): Int {
        var currMinuteIndex = 0
        mMinuteList.clear()
        mMinuteIntList.clear()
        LogUtil.logIfNotDebug("selectedHour=$selectedHour,  minuteType=$minuteType")
        if (minuteType == 30) {
            LogUtil.logIfNotDebug("30")
            mMinuteIntList.add(30)
            mMinuteList.add("30")
        } else {
            LogUtil.logIfNotDebug("00 30")
            mMinuteIntList.add(0)
            mMinuteIntList.add(30)
            mMinuteList.add("00")
            mMinuteList.add("30")
        }
        // With no match the index stays 0, so asking for 0 from the [30] list selects and returns
        // 30.
        for ((index, value) in mMinuteIntList.withIndex()) {
            if (value == selectedMinute) {
                currMinuteIndex = index
            }
        }
        LogUtil.logIfNotDebug("currentIndex = $currMinuteIndex")
        minuteWheel?.setData(mMinuteList)
        minuteWheel?.setSelectedItemPosition(currMinuteIndex)
        return mMinuteIntList[currMinuteIndex]
    }

    // Rebuilds the minute wheel when the chosen hour needs another set of minutes
    private fun getRealMinute(selectedHour: Int, selectedMinute: Int): Int {
        val type = startMinuteOfHour(selectedHour)
        // On a type change the old list's first entry is carried over as the wanted minute: moving
        // from the first hour's [30] to hour 10 asks for 30 in [00, 30] and returns 30; moving
        // back from [00, 30] asks for 0, finds no match and returns 30.
        if (type != currMinuteType) {
            currMinuteType = type
            return initMinuteData(selectedHour, currMinuteType, mMinuteIntList[0])
        }
        // Same type leaves the minute wheel as it is, so the current minute stands.
        return selectedMinute
    }

    // The first hour only offers the half hour when the range starts at :30 or later
    private fun startMinuteOfHour(selectedHour: Int): Int {
        // Returns only 0 or 30, the value compared against currMinuteType.
        return (if (selectedHour == startHour && startMinute == 30) 30 else 0)
            .also { LogUtil.logIfNotDebug("ret = $it") }
    }

    /**
     * Resolves the minute through getRealMinute so the minute wheel is rebuilt when needed before
     * the listener hears the result.
     */
    private fun onHourSelected() {
        val hourIndex: Int = hourWheel?.selectedItemPosition ?: 0
        val minuteIndex: Int = minuteWheel?.selectedItemPosition ?: 0
        LogUtil.logIfNotDebug("onHourSelected, hourIndex =$hourIndex")
        LogUtil.logIfNotDebug("mMinuteIntList  = $mMinuteIntList")
        // Positions past the backing lists, as before setInitTime has filled them, end the call
        // without notifying.
        if (minuteIndex >= mMinuteIntList.size || hourIndex >= mHourIntList.size) return

        val selectedHour = mHourIntList[hourIndex]
        val selectedMinute = mMinuteIntList[minuteIndex]
        val realMinute = getRealMinute(selectedHour, selectedMinute)
        listener?.onTimeSelected(mHourIntList[hourIndex], realMinute)
    }

    /**
     * A minute change never alters which minutes are offered, so values are reported straight from
     * the current lists.
     */
    private fun onMinuteSelected() {
        val hourIndex: Int = hourWheel?.selectedItemPosition ?: 0
        val minuteIndex: Int = minuteWheel?.selectedItemPosition ?: 0
        LogUtil.logIfNotDebug("onMinuteSelected, hourIndex =$hourIndex")
        LogUtil.logIfNotDebug("mMinuteIntList.size  = " + mMinuteIntList.size)
        LogUtil.logIfNotDebug("minuteIndex =$minuteIndex")
        if (minuteIndex >= mMinuteIntList.size || hourIndex >= mHourIntList.size) return
        LogUtil.logIfNotDebug("mHourIntList[hourIndex] = " + mHourIntList[hourIndex])
        LogUtil.logIfNotDebug("mMinuteIntList[minuteIndex] = " + mMinuteIntList[minuteIndex])
        listener?.onTimeSelected(mHourIntList[hourIndex], mMinuteIntList[minuteIndex])
    }

    /**
     * Both arguments carry hour and minute values such as 9 and 30, read from the integer lists.
     */
    interface OnTimeSelectedListener {
        fun onTimeSelected(hourIndex: Int, minutesIndex: Int)
    }
}
