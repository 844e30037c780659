/*
 * Declares the complaint screen's MVP pair: a view told when a submission succeeds, and its
 * presenter.
 */
package com.valsatro.monkeyking.mvpactivity.complain

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView

interface ComplainContract {

    interface ComplainView : LoadingToastView {
        fun onSubmitSuccess()
    }

    interface ComplainPresenter : ErrorHandler {

    }

}
