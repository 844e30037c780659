/*
 * The login view reacts to code requests, a finished login, chat binding, a manager alert, picture
 * challenges and a WeChat profile, and it controls its own loading state and submit button. The
 * presenter adds nothing beyond ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.login

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.WeChatUserDetailResult

interface LoginContract : LoadingToastView {

    interface LoginView : LoadingToastView {

        fun onCodeRequested(type: Int)

        fun onLoginSuccess()

        fun onImBound()

        fun showManagerAlert()

        fun setLoading(enabled: Boolean)

        fun setButtonEnabled(enabled: Boolean)

        fun showPicCode(picUrl: String, picMessage: String)

        fun showWeChatUserInfo(weChatUserDetailResult : WeChatUserDetailResult)
    }

    interface LoginPresenter : ErrorHandler {



    }

}
