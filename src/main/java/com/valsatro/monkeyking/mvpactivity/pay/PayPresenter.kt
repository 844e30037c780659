/*
 * Starts a payment described by a PayInfoBean from the launching intent, picking a channel by the
 * numeric pay_method: UnionPay, WeChat, three Alipay variants, a bank card web page, or a direct
 * code check. loadPayInfo must run first, because every later step reads the fields it fills.
 * Alipay runs on a worker thread and returns through PayHandler. WeChat results, activity results
 * and Alipay status 9000 wait 2 seconds and then ask the server for the final status.
 * finishWithResult writes a code into the bean (0 success, 1 failure, 3 query error), posts it on
 * the PAY_RESULT bus channel and closes the view.
 */
package com.valsatro.monkeyking.mvpactivity.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ApiException
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.PayInfoBean
import com.valsatro.library.bean.PayQueryRequest
import com.valsatro.library.bean.PayQueryResult
import com.valsatro.library.bean.PayResult
import com.valsatro.library.bean.WeChatBean
import com.valsatro.library.bean.WebViewConfigEntity
import com.valsatro.library.util.EnvConfig
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.util.WxHelper
import com.unionpay.UPPayAssistEx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PayPresenter(context: Context, view: PayContract.PayView) :
        BasePresenter<PayContract.PayView>(context, view), PayContract.PayPresenterApi {

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the presenter.
     */
    private val handler = PayHandler()
    /**
     * Stays null if the intent has no PAY_INFO extra, and then finishWithResult posts nothing and
     * never closes the view.
     */
    private var payInfo: PayInfoBean? = null
    private var tradeNo: String? = null // 支付 交易号
    private var payMethod: Int? = null // 支付方式
    private var payAmount: Float? = null // 支付金额
    private var aliParams: String? = null // 支付宝订单串
    private var aliDisable: String? = null // 支付宝支付屏蔽的支付方式
    private var aliEnable: String? = null // 支付宝支付允许使用的支付工具
    private var payUrl: String? = null // 支付链接

    companion object {
        /**
         * Tag for messages from the Alipay thread, and the only message kind PayHandler acts on.
         */
        private const val SDK_PAY_FLAG = 99
    }

    fun loadPayInfo(intent: Intent) {
        payInfo = intent.getSerializableExtra("PAY_INFO") as PayInfoBean?
        payInfo?.let {
            tradeNo = payInfo?.pay_tn
            payMethod = payInfo?.pay_method
            payAmount = payInfo?.pay_amount
            aliParams = payInfo?.pay_ali_params
            aliDisable = payInfo?.pay_ali_disable
            aliEnable = payInfo?.pay_ali_enable
            payUrl = payInfo?.pay_url
        }

        // A null or unlisted method does nothing. Codes 7, 17 and 14 all pass aliParams to the
        // same Alipay task. Codes 0, 6 and 8 use tradeNo, and 12 uses payUrl.
        when (payMethod) {
            // 银联
            0 -> payWithUnionPay(tradeNo ?: "")
            // 微信
            6 -> payWithWeChat(tradeNo ?: "")
            7 -> payWithAlipayH5(aliParams ?: "")
            17 -> payWithAlipayApp(aliParams ?: "")
            14 -> payWithAlipayTrade(aliParams ?: "")
            // 8渠道内code,判0是否成功
            8 -> checkSuccessCode(tradeNo ?: "")
            // 12银行卡支付
            12 -> openBankCardPage(payUrl ?: "")
            else -> {
            }
        }
    }

    /**
     * 检查是否成功返回码
     */
    private fun checkSuccessCode(code: String) {
        // Only the exact string "0" counts as success. Any other code leaves the screen open with
        // no result posted.
        if (code == "0") {
            finishWithResult(0)
        }
    }

    private fun openBankCardPage(payUrl: String) {
        // Opens the bank card URL in the view's web page with a progress bar and without a share
        // button.
        val config = WebViewConfigEntity()
        config.setTitle("银行卡支付")
        config.setNeedProgressBar(true)
        config.setUrl(payUrl)
        config.setNeedShareButton(false)
        config.setWukongUrl(false)
        view.showPayWebView(config)
    }

    /**
     * 银联支付
     */
    private fun payWithUnionPay(orderTn: String) {
        try {
            // A failure to start UnionPay is only logged. No result is posted and the view stays
            // open.
            UPPayAssistEx.startPay(context, null, null, orderTn, EnvConfig.getServerCode())
        } catch (e: Exception) {
            LogUtil.logIfNotDebug("********** PayPresenter onUnionPay Crash **********")
        }

    }

    /**
     * 微信支付
     */
    private fun payWithWeChat(orderTn: String) {
        WxHelper(context).sendPayRequest(orderTn)
    }

    private fun payWithAlipayH5(orderInfo: String) {
        startAlipayTask(orderInfo)
    }

    private fun payWithAlipayApp(orderInfo: String) {
        startAlipayTask(orderInfo)
    }

    private fun payWithAlipayTrade(orderInfo: String) {
        startAlipayTask(orderInfo)
    }

    /**
     * 调支付结果
     */
    private fun startAlipayTask(orderInfo: String?) {
        // TextUtils.isEmpty also covers null, so a missing Alipay string only shows a toast and
        // ends the flow.
        if (TextUtils.isEmpty(orderInfo)) {
            view.showToast("订单信息有误，请重新尝试。")
            return
        }

        LogUtil.logIfNotDebug("********** ALiPayTask OrderInfo --->>>$orderInfo")

        // The context must be an Activity, or the cast fails on the worker thread. The SDK result
        // map is sent to the handler, so it is handled on the handler's thread.
        val aliPayTask = Runnable {
            val aliPay = PayTask(context as Activity)
            val result = aliPay.payV2(orderInfo, true)

            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            handler.sendMessage(msg)
        }
        Thread(aliPayTask).start()
    }

    /**
     * 处理微信支付返回消息
     */
    fun onWeChatResult(weChat: WeChatBean) {
        // Even a successful WeChat callback is confirmed with a server query, while a failure
        // finishes at once with 1.
        if (weChat.isSuccess) {
            schedulePayQuery()
        } else {
            finishWithResult(1)
        }
    }

    /**
     * The request code, result code and data are ignored, so any returning result triggers a
     * status query.
     */
    fun onPayActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        schedulePayQuery()
    }

    private fun schedulePayQuery() {
        // Each call creates a new Handler on the current thread and schedules its own query, so
        // repeated calls run repeated queries.
        android.os.Handler().postDelayed({ openNetworkSettings() }, 2000)
    }

    /**
     * 支付结果查询
     */
    fun openNetworkSettings() {
        val requestBean = PayQueryRequest()
        requestBean.setOut_trade_no(tradeNo)
        requestBean.setPay_method(payMethod)
        requestBean.setUid(UserPrefs(context).getUid())

        RetrofitHelper.getInstance(context).getApiService().queryPay(
            RetrofitHelper.getInstance(context).buildParams(requestBean))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { view.showLoadingDialog() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<PayQueryResult>(this@PayPresenter) {
                override fun onSuccess(response: PayQueryResult) {
                    view.dismissLoadingDialog()

                    // Only the status "FAIL" maps to 1. Any other value, including null, maps to
                    // success, code 0.
                    when (response.getStatus()) {
                        "FAIL" -> finishWithResult(1) // 失败
                        else -> finishWithResult(0) // 成功
                    }
                }

                // Network errors and API errors both end with code 3 after the base class handles
                // them.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.dismissLoadingDialog()
                    finishWithResult(3)
                }

                override fun showError(error: ApiException) {
                    super.showError(error)
                    view.dismissLoadingDialog()
                    finishWithResult(3)
                }
            })
    }

    /**
     * The code is stored in the bean itself, so listeners read the outcome from the posted
     * PayInfoBean.
     */
    fun finishWithResult(result: Int) {
        payInfo?.let {
            payInfo?.pay_result = result
            LiveDataBus.get().with("PAY_RESULT").postValue(payInfo)
            view.closePayView()
        }
    }

    private inner class PayHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // The message object is cast to a string map unchecked. Status "9000" leads to a
                // delayed server query, and any other status finishes with 1.
                SDK_PAY_FLAG -> {
                    // 支付宝返回此次支付结果
                    val result = PayResult(msg.obj as Map<String, String>)

                    // 判断交易是否成功
                    when (result.getResultStatus()) {
                        "9000" -> schedulePayQuery()
                        else -> finishWithResult(1) // 失败
                    }
                }
            }
        }
    }

}
