package com.valsatro.monkeyking.mvpactivity.redpacketdialog

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView

/**
 * The red packet dialog of the car list: a new user claims the coupons with the phone and the SMS
 * code, which signs the phone in.
 */
interface RedPacketContract {

    interface View : LoadingToastView {
        fun setGetCodeEnabled(enabled: Boolean)

        /** Shows the picture code dialog: its picture and the message that goes with it. */
        fun showErrors(phoneError: String?, codeError: String?)

        fun setGetCodeText(text: String)
        fun requestCodeFocus()
        fun openCouponManage()
        fun showCheckNow()
        fun showDownloadDialog()
        fun loadBackground(bg: String)
        fun closeDialog()
    }

    interface Presenter : ErrorHandler
}
