/*
 * Pairs an email screen view, which shows an update result and the user's auth details, with a
 * presenter that also handles errors.
 */
package com.valsatro.monkeyking.mvpactivity.email

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.UserAuthResult

interface EmailContract {


    interface EmailView:LoadingToastView{

        fun showUpdateResult(result: BaseResult)

        fun showDetailResult(result: UserAuthResult)

    }
    interface EmailPresenter:ErrorHandler{

    }



}
