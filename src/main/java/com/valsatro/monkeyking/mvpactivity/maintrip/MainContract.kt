/*
 * Declares the empty view and presenter contracts that pair the main tab screen with its
 * presenter.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView

interface MainContract {
    interface MainView : LoadingToastView {

    }

    interface MainPresenterContract : ErrorHandler {

    }
}
