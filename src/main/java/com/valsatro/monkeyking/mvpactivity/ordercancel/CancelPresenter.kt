/*
 * Drives the order-cancel screen. It reads the order id from the launching intent, asks calcOrder
 * about cancelling that order, and then sends the cancel request with a chosen reason. readOrderId
 * has to run first, since both requests copy orderId, which stays null otherwise. Each request
 * shows the loading dialog on subscribe, runs on an io thread and returns to the main thread,
 * where onSuccess dismisses the dialog.
 */
package com.valsatro.monkeyking.mvpactivity.ordercancel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.TextUtils
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.CalcRequest
import com.valsatro.library.bean.CalcResult
import com.valsatro.library.bean.DeleteOrderRequest
import com.valsatro.library.util.ChannelUtils
import com.valsatro.library.util.MoneyFormatter
import com.valsatro.library.util.StringUtils
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CancelPresenter(context: Context, view: CancelContract.CancelView) :BasePresenter<CancelContract.CancelView>(context, view),CancelContract.CancelPresenterContract{

    private var orderId: String? = null

    /**
     * Six fixed reason strings exposed as a public list; submitCancel does not check its argument
     * against them.
     */
    val reasons = arrayListOf("不想租了", "操作失误", "调整车型/调整租期", "租车证件不全", "门店无法提供车辆", "其他")

    fun readOrderId(intent: Intent) {
        // getStringExtra gives null when the intent lacks EXTRA_ORDER_ID.
        orderId = intent.getStringExtra(EXTRA_ORDER_ID)
    }

    @SuppressLint("CheckResult")
    fun requestCancelInfo() {
        val request = CalcRequest()
        request.orderid = orderId
        request.type = "CANCEL"
        request.channel = ChannelUtils.getAppChannel(context)
        RetrofitHelper.getInstance(context).run {
            getApiService().calcOrder(buildParams(request))
                    .debounce(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { view.showLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultObserver<CalcResult>(this@CancelPresenter) {
                        override fun onSuccess(response: CalcResult) {
                            view.dismissLoadingDialog()
                            // A null penalty counts as 0, so only an amount whose toInt value is
                            // above 0 takes the penalty branch.
                            val hasPenalty = (response.once_penalty_amount?.toInt() ?: 0) > 0
                            if (hasPenalty) {
                                // The range 4 to 23 runs from the space after the first four
                                // characters to the end of the 23-character text, so the color and
                                // the 0.7f value are passed for the bracketed note only.
                                val since = 4
                                val end = 23
                                val spanText = StringUtils.combinedSpan("退款金额 (预计1-3工作日退还到原付款账户)", since, end, ContextCompat.getColor(context, R.color.color_bababa), since, end, 0.7f)
                                view.showRefundInfo(spanText, MoneyFormatter().formatMoney(response.refund_amount.toString())
                                )
                                view.showCancelable(false)
                                view.showPenaltyAmount(MoneyFormatter().formatMoney(response.once_penalty_amount.toString()))
                            } else {
                                // Without a penalty the amount is empty, cancelable is true, and
                                // showPenaltyAmount is not called.
                                val spanText = SpannableString("当前可免费取消")
                                view.showRefundInfo(spanText, "")
                                view.showCancelable(true)
                            }

                        }
                    })
        }
    }

    fun submitCancel(reason: String) {
        // isEmpty checks only for zero length here, so a reason made of spaces still reaches
        // cancelOrder.
        if (TextUtils.isEmpty(reason)) {
            view.showToast("请选择取消原因")
            return
        }
        cancelOrder(reason)
    }

    @SuppressLint("CheckResult")
    private fun cancelOrder(reason: String) {
        RetrofitHelper.getInstance(context).run {
            val request = DeleteOrderRequest()
            request.uid = UserPrefs(context).getUid()
            request.reason = reason
            request.orderid = orderId
            // uid comes from UserPrefs and orderId from readOrderId, with the same CANCEL type
            // that requestCancelInfo sends.
            request.type = "CANCEL"

            getApiService().deleteOrder(buildParams(request))
                    .debounce(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { view.showLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultObserver<BaseResult>(this@CancelPresenter) {
                        override fun onSuccess(response: BaseResult) {
                            view.dismissLoadingDialog()
                            view.showToast("订单取消成功")
                            view.closePage()
                        }
                    })
        }
    }

    companion object {
        /**
         * Intent extra key that readOrderId reads; whoever starts this screen must put the order
         * id under this key.
         */
        const val EXTRA_ORDER_ID = "ORDER_ID"
    }
}
