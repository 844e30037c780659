/*
 * Contract for the extra screen, whose view shows user authorization data.
 */
package com.valsatro.monkeyking.mvpactivity.othermore

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.UserAuthResult

interface OtherMoreContract {

    interface OtherMorePresenterApi : ErrorHandler

    interface OtherMoreView : LoadingToastView {

        fun showUserAuth(userAuthResult: UserAuthResult)

    }

}
