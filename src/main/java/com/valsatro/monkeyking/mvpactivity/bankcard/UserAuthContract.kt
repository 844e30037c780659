/*
 * Contract for the user auth screen: View2 accepts a possibly null UserAuthResult, and Presenter
 * adds only ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.bankcard

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.UserAuthResult

interface UserAuthContract {
    interface View2 : LoadingToastView {
        fun showUserAuthResult(result: UserAuthResult?)
    }

    interface Presenter : ErrorHandler {

    }
}
