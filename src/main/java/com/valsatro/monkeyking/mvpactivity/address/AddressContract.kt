/*
 * Declares the address screen's view, which shows city mall results with loading and toasts, and
 * its error-handling presenter.
 */
package com.valsatro.monkeyking.mvpactivity.address

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CityMallResult

interface AddressContract : LoadingToastView {

    interface View2: LoadingToastView {
        fun showCityMall(result: CityMallResult)
    }

    interface Presenter : ErrorHandler

}
