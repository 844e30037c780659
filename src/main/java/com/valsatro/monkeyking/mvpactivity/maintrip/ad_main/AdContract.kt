/*
 * Defines what the splash ad view must accept (the link, its title and the image address) and an
 * error-handling presenter.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip.ad_main

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView

interface AdContract {

    interface AdView : LoadingToastView {

        fun setAdInfoUrl(url: String)

        fun setAdInfoTitle(title: String)

        fun showAdImage(imageUrl: String)

    }

    interface AdPresenterContract : ErrorHandler {

    }
}
