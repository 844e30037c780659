/*
 * Declares what the cashier desk screen and its presenter must offer each other, with no behaviour
 * of its own. The view exposes setters and show calls for the amount, order number, pay methods,
 * pay info and errors. The presenter exposes the user actions and the intent parsing.
 */
package com.valsatro.monkeyking.mvpactivity.pay.cashierdesk

import android.content.Intent
import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.PayInfoBean
import com.valsatro.library.bean.PayMethodAvaiBean

import java.util.ArrayList

interface CashierDeskContract {

    interface CashierDeskView : LoadingToastView {
        fun setAmountText(text: String)
        fun setBalanceShown(shown: Boolean)
        fun setOrderNumber(orderNumber: String)
        fun setPayEnabled(enabled: Boolean)
        fun setAgreementChecked(checked: Boolean)
        fun setPayMethod(payMethod: Int)
        fun setDefaultPayMethod(payMethod: Int)
        fun setPayTip(tip: String)
        /**
         * The list is nullable, so an implementing view has to cope with null as well as with an
         * empty list.
         */
        fun showPayMethods(methods: ArrayList<PayMethodAvaiBean>?)
        fun showNotice(message: String?)
        fun showCheckedMethod(payMethod: Int, status: Int)
        fun showPayInfo(payInfo: PayInfoBean?)
        fun showError(message: String)
        fun onPayCancelled()
    }

    /**
     * Extends ErrorHandler, which lets the presenter be handed to a ResultObserver as its error
     * handler.
     */
    interface CashierDeskPresenterApi : ErrorHandler {
        fun parseIntent(intent: Intent)
        fun openNetworkSettings()
        fun selectPayMethod(bean: PayMethodAvaiBean?)
        fun confirmPay()
        fun requestOrderPay()
        fun requestRecharge()
        fun goToOrderDetail()
        fun cancelCountDown()
        /**
         * Unlike showPayInfo on the view, this takes a non-null PayInfoBean, so a caller must have
         * a result in hand before reporting it.
         */
        fun onPayResult(info: PayInfoBean)
    }
}
