/*
 * Declares what the car-type booking screen shows: the city, the rental window with its duration,
 * one car's picture and details, and the stores offering it.
 */
package com.valsatro.monkeyking.mvpactivity.cartypebook

import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CartypesBean

interface CarTypeContract {

    interface CarTypeView : LoadingToastView {
        fun setCityName(cityName: String)
        fun setDateTimes(startDate: String, startTime: String, endDate: String, endTime: String, duration: String)
        fun showCarInfo(imgUrl: String, carName: String, carInfo: String)
        /**
         * The list may be null when the server returns nothing; CarTypePresenter passes the
         * server's app_msg as prompt and a fixed text for an empty list as noDataTitle.
         */
        fun showStores(list: List<CartypesBean>?, prompt: String?, noDataTitle: String?)
    }
}
