/*
 * The identification view adds showResult for a BaseResult to the loading and toast calls, and its
 * presenter is only an ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.identification

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.BaseResult

interface IdentificationContract : LoadingToastView {

    interface IdentificationView : LoadingToastView {

        fun showResult(baseResult: BaseResult)

    }

    interface IdentificationPresenter : ErrorHandler {



    }

}
