/*
 * Defines the screen calls used to fill the car rental form. They set the pickup and return city
 * and address, the start and end date and time texts, the rental period, and the different-city
 * flag, layout and hint.
 */
package com.valsatro.monkeyking.view

import com.valsatro.library.base.LoadingToastView

/**
 * 类的描述：用车主界面的View
 */
interface CarRentalView : LoadingToastView {
    fun setUserSelectCity(city: String)

    fun setEndMonthDay(date: String)

    fun setEndWeekHour(time: String)

    fun setStartMonthDay(date: String)

    fun setStartWeekHour(time: String)

    fun setTimePeriod(time: String)

    fun setUserSelectAddress(address: String)

    fun setUserSelectReturnAddress(address: String)

    fun setUserSelectReturnCity(city: String)

    fun setIsDiffCity(isDiffCity: Int)

    fun setIsDiffCityLayout(visibility: Int)

    fun isShowDiffCityHint(isShow: Int, hint: String)

}
