package com.valsatro.monkeyking.mvpactivity.idcardauth.authentication

import com.valsatro.library.base.LoadingToastView

/**
 * 身份认证 (scan the ID card or enter it by hand): the screen learns which page asked for it.
 */
interface AuthenticationContract {
    interface View2 : LoadingToastView {
        fun setFromPage(fromPage: String?)
    }
}
