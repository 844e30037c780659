/*
 * Pairs a view that can show a user's auth details with a presenter that also acts as an error
 * handler.
 */
package com.valsatro.monkeyking.mvpactivity.driver

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.UserAuthResult

interface DriverContract {



    interface DriverView:LoadingToastView{

        fun showAuthResult(result: UserAuthResult)

    }

    interface DriverPresenter:ErrorHandler{

    }



}
