package com.valsatro.monkeyking.mvpactivity.myverificationcard

import com.valsatro.library.base.LoadingToastView

/**
 * 我的信用卡: the bound credit card, or the offer to bind one.
 */
interface MyVerificationCardContract {
    interface View : LoadingToastView {
        fun showUnbound()
        fun showBound()
        fun showBankIcon(url: String?)
        fun showBankName(name: String?)
        fun showBankAttr(attr: String?)
        fun showCardNum(num: String?)
        fun refreshOnResume()
    }
}
