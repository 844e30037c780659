/*
 * Declares the phone-binding contract: the presenter side adds only error handling, while the view
 * toggles the bind and code buttons and hears of sent codes and a finished bind.
 */
package com.valsatro.monkeyking.mvpactivity.binduser

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView

/**
 * 绑定手机号
 */
interface BindUserContract : LoadingToastView {
    interface BindUserPresenterContract : ErrorHandler
    interface BindUserView : LoadingToastView {
        fun onBindSuccess()
        fun setBindButtonEnabled(enable: Boolean)
        fun setCodeButtonEnabled(enable: Boolean)
        fun onCodeSent(type: Int)
    }
}
