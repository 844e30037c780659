/*
 * Declares the order-cancel view, which shows refund text and amount, a penalty amount and a
 * cancelable flag and can close itself, plus its presenter contract.
 */
package com.valsatro.monkeyking.mvpactivity.ordercancel

import android.text.SpannableString
import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView

interface CancelContract {

    interface CancelView : LoadingToastView {

        fun showRefundInfo(info: SpannableString, amount: String)

        fun showCancelable(able: Boolean)

        fun showPenaltyAmount(amount: String)

        fun closePage()
    }

    interface CancelPresenterContract : ErrorHandler
}
