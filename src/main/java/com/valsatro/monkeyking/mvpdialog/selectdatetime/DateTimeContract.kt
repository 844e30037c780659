package com.valsatro.monkeyking.mvpdialog.selectdatetime

import com.valsatro.library.base.LoadingToastView

interface DateTimeContract {

    /**
     * The wheel dialog: a day, an hour and a minute wheel under the start and end tabs.
     */
    interface DateTimeView : LoadingToastView {
        fun setTitle(title: String)
        fun setDateTabVisibility(visibility: Int)
        fun setStartSelected(show: Boolean)
        fun setStartValue(title: String)
        fun setEndValue(title: String)
        fun setDayList(dayList: List<String>)
        fun setHourList(hourList: List<String>)
        fun setMinuteList(minuteList: List<String>)
        fun getDateIndex(): Int
        fun setDateIndex(index: Int)
        fun getHourIndex(): Int
        fun setHourIndex(index: Int)
        fun getMinuteIndex(): Int
        fun setMinuteIndex(index: Int)
        fun dismissView()
    }
}
