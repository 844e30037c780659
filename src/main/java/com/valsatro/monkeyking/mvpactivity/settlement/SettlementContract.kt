/*
 * Declares the settlement screen contract: a view that extends LoadingToastView and receives order
 * details, pay info, cost lines, coupon and deposit results, prices and pay status, and that also
 * reports whether the pay, coupon, deposit and agreement controls are currently on. The presenter
 * side adds nothing beyond ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.settlement

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CostBean
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.PayInfoBean

interface SettlementContract {

    interface SettlementView : LoadingToastView {
        fun showOrderDetail(result: OrderDetailResult)

        fun showPayInfo(result: PayInfoBean)

        fun showMessage(rule: String, total: String)

        fun showDialog(onLinePayUrl: String, couponDeductionDesc: String, storeInfo: String)

        /**
         * The cost list may be null, so implementations must handle a missing breakdown.
         */
        fun showCostDetails(modifies: ArrayList<CostBean>?)

        fun showLoading(show: Boolean)

        fun showResult(success: Boolean, errorMsg: String?)

        fun showPayStatus(success: Boolean, orderId: String, withPayment: String, errorMsg: String)

        fun showPrompt(prompt: String, toolTip: String)

        fun setPaySubmitEnabled(enabled: Boolean)

        fun showCheckResult(success: Boolean, errorMsg: String)

        fun showPayDialog(callPay: Boolean, tn: String, orderId: String, period: String)

        fun showOrderId(orderId: String)

        fun showRedirect(action: String, cardNo: String)

        fun setCouponEnabled(enabled: Boolean)

        fun setCouponSelected(selected: Boolean)

        fun showCouponResult(success: Boolean, errorMsg: String?, price: String, couponCode: String)

        fun showCouponCode(couponCode: String)

        fun setDepositEnabled(enabled: Boolean)

        fun showDepositResult(success: Boolean, errorMsg: String, price: String, deposit: String)

        fun showPrice(discountPrice: String)

        fun setConfirmEnabled(enabled: Boolean)

        fun showTotal(totalDiscount: String)

        fun showAmount(payPrice: String)

        /**
         * These four queries are the only members that return a value; the rest push state one way
         * into the view.
         */
        fun isPayEnabled(): Boolean

        fun isCouponChecked(): Boolean

        fun isDepositChecked(): Boolean

        fun isAgreementChecked(): Boolean
    }

    /**
     * A marker with no members of its own; it only gives settlement presenters the ErrorHandler
     * type.
     */
    interface SettlementPresenterMarker : ErrorHandler
}
