/*
 * Contract for the payment screen: the view can close itself or show a payment web page.
 */
package com.valsatro.monkeyking.mvpactivity.pay

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.WebViewConfigEntity

interface PayContract {

    interface PayPresenterApi : ErrorHandler

    interface PayView : LoadingToastView {

        fun closePayView()

        fun showPayWebView(config: WebViewConfigEntity)

    }

}
