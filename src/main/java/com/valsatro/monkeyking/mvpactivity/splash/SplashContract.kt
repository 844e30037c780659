/*
 * Defines the splash view, which either shows one AdinfoBean or moves on to the main screen, plus
 * an ErrorHandler presenter marker.
 */
package com.valsatro.monkeyking.mvpactivity.splash

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.AdinfoBean

interface SplashContract {

    interface SplashView : LoadingToastView {
        fun navigateToMain()

        fun showAd(adinfoBean: AdinfoBean)
    }

    interface SplashPresenterMarker : ErrorHandler
}
