/*
 * Declares the feedback screen's view, which shows tips and counts, rewrites the input, toggles
 * submit and closes, plus a presenter that handles errors.
 */
package com.valsatro.monkeyking.mvpactivity.feedback

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView

interface FeedbackContract {



    interface FeedbackView:LoadingToastView{

        fun showTip(s:String)

        fun setInputText(text: String)

        fun showRemainingCount(length:Int)

        fun setSubmitEnabled(isEnable: Boolean)

        fun closePage()

    }

    interface FeedbackPresenter:ErrorHandler{

    }



}
