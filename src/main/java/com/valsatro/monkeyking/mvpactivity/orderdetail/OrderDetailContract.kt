/*
 * Defines the contract between the order detail screen and its presenter. The presenter side reads
 * the launching and returning intents, observes data for a concrete OrderDetailActivity, loads the
 * order and its relet detail, cancels a relet, shares the order and releases resources in
 * onDestroy. The view side shows or hides the screen's cards, header parts, buttons and empty or
 * network error states, and fills them with order fields, prices, tips and phone numbers. Error
 * reporting comes from ErrorHandler and loading dialogs and toasts come from LoadingToastView.
 */
package com.valsatro.monkeyking.mvpactivity.orderdetail

import android.content.Intent
import android.text.SpannableString
import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.OrderShareResult
import com.valsatro.library.bean.ProblemBean

interface OrderDetailContract {

    /**
     * Extends ErrorHandler, so an implementation can be passed where error callbacks expect a
     * handler.
     */
    interface OrderDetailPresenterApi : ErrorHandler {
        fun parseIntent(intent: Intent?)
        fun initWithIntent(intent: Intent?)
        /**
         * Takes the concrete activity rather than the view interface, so observers can be bound to
         * that activity.
         */
        fun observeData(mActivity: OrderDetailActivity)
        /**
         * Receives the request code, result code and data from a returning screen, in the same
         * shape as an activity result.
         */
        fun refreshAfterResult(requestCode: Int, resultCode: Int, data: Intent?)
        fun onDestroy()
        fun registerStatusReceiver()
        fun loadOrderDetail()
        fun loadReletDetail()
        fun cancelRelet()
        fun shareOrder()
    }

    interface OrderDetailView : LoadingToastView {

        fun setShareVisible(visible: Boolean)

        /**
         * The default values on these interface methods belong to the interface, so callers that
         * only hide a part can pass just the flag, and overriding implementations cannot change
         * those defaults.
         */
        fun setHeaderBtn(isVisible: Boolean, btnText: String = "")
        
        fun setCommentVisible(visible: Boolean)

        fun setPayVisible(visible: Boolean)

        fun setCancelVisible(visible: Boolean)

        fun setHeaderDescriptions(isVisible: Boolean, title: String = "", content: String = "")

        fun showNotice(content: String)

        fun showOrderId(content: String?)

        fun setShareInfo(share: Int, orderId: String?)

        /**
         * isFinishOrder defaults to false, so a call with only the visibility flag treats the
         * order as unfinished.
         */
        fun setCostCardStatus(isVisible: Boolean, isFinishOrder: Boolean = false)

        fun showPriceText(sbText: SpannableString)

        fun refreshOrderDetail(resultBean: OrderDetailResult)

        /**
         *  卡片 标题、内容、按钮名
         */
        fun showOrderTip(title: String, content: String, buttonText: String)

        fun setRefreshing(mRefresh: Boolean)

        fun setOrderSlideStatus(isFinishOrder: Boolean, carNoType: Int = 0)

        fun setServiceCard(isVisible: Boolean, content: List<String>? = null)

        fun showBillingInfo(desc: String, unit: String, price: String)

        fun setHeaderAmount(isVisible: Boolean, amount: String = "")

        fun showOrderDetail(orderDetail: OrderDetailResult)

        fun showOrderShare(shareResult: OrderShareResult)

        fun showOrderField(key: String, value: String)

        fun setHeaderOrderStatus(isVisible: Boolean, status: String = "")

        /**
         * The order number and question list matter only when the card is shown; their defaults
         * are an empty string and null.
         */
        fun setQuestionCard(isVisible: Boolean, orderNo: String = "", orderQuestion: List<ProblemBean>? = null)

        /**
         * All three option flags default to false, so callers enable only the options they name.
         */
        fun setAdvanceAndReletCard(isFinishOrder: Boolean, orderNo: String = "",
                                   isShowReplaceCar: Boolean = false,
                                   isShowRenewOrder: Boolean = false,
                                   isShowPickEarliest: Boolean = false)

        fun setPayTipsCard(isVisible: Boolean, tipBean: List<String>? = null)

        fun showStatusText(resId: Int, statusStr: String)

        fun showOrderBanner(bannerUrl: String, bannerDownUrl: String, bgColor: String, status: String, content: String)
        fun showOrderInfo(orderNo: String, tradeTitle: String, tradeDesc: String)
        fun showExtraInfo(staffName: String, staffPhone: String, custPhone: String)
        fun showPhoneNumbers(customerPhone: String, customerEmergencyPhone: String, stationPhone: String)

        fun setButtonEnabled(isEnable: Boolean, isOpenSleep: Boolean)

        fun setProgressVisible(visible: Boolean)

        fun setEditable(isEditable: Boolean)

        fun showEmptyView()
        fun hideEmptyView()
        fun showNetworkError()
        fun hideNetworkError()

    }

}
