package com.valsatro.monkeyking.mvpactivity.creditverification

import android.text.Spanned
import com.valsatro.library.base.LoadingToastView

/**
 * 绑卡: the credit card for the deposit-free pre-authorisation; its holder is the verified user.
 */
interface CreditVerificationContract {
    interface CreditVerificationView : LoadingToastView {
        fun setUserTitle(content: Spanned)
        fun onUserNameChanged(userName: String)
        fun setUserName(name: String?)
        fun setUserCardNumber(idCard: String?)
        fun getCardId(): String
        fun getUserName(): String
        fun getUserCardNumber(): String
        fun getUserPhone(): String
        /** 0 hides the bank name, anything else shows it. */
        fun setBankVisibility(visibility: Int)
        fun setBankName(name: String?)
    }
}
