/*
 * Declares the recharge screen contract. The view lists pay methods, marks the checked one by id
 * and can close itself, while the presenter API only adds error handling.
 */
package com.valsatro.monkeyking.mvpactivity.recharge

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.PayMethodAvaiBean

import java.util.ArrayList

interface RechargeContract {

    interface RechargeView : LoadingToastView {
        fun showPayMethods(payMethods: ArrayList<PayMethodAvaiBean>?)
        fun showCheckedMethod(payMethod: Int)
        fun closePage()
    }

    interface RechargePresenterApi : ErrorHandler
}
