/*
 * Declares the user info screen's contract: the view methods a presenter calls to show each
 * profile field, the bound third-party accounts and the binding state, plus an empty presenter
 * interface built on ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.userinfo

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.Thirdparty

interface UserInfoContract {
    interface View2 : LoadingToastView {
        fun showHeadImage(url: String?)
        fun showName(name: String)
        fun showUid(uid: String)
        fun showNickname(nickname: String)
        fun showGender(gender: String)
        fun showBirthday(birthday: String)
        fun showThirdParty(list: ArrayList<Thirdparty>)
        fun setBindStatus(b: Boolean?)
    }

    interface Presenter : ErrorHandler {

    }
}
