/*
 * Runs one payment flow, chosen by the payMethod of the PayInfo extra, while a loading state is
 * shown and the back key is ignored. UnionPay and the bank-card web page report back through
 * onActivityResult, the helper flow through payCallback, and a WXPay broadcast through
 * payResultReceiver, which onStart registers. Every outcome passes through handleResult. Failures
 * finish at once with RESULT_OK plus the code and message extras. A success is first confirmed by
 * a server query, whose answer decides the final code.
 */
package com.valsatro.monkeyking.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.config.ApiConfig
import com.valsatro.monkeyking.manager.UserManager
import com.ixvevik.sineo.library.bean.PayInfo
import com.ixvevik.sineo.library.bean.PayQueryRequest
import com.ixvevik.sineo.library.bean.PayQueryResult
import com.ixvevik.sineo.library.bean.FeatureItem
import com.ixvevik.sineo.library.pay.PayCallback
import com.ixvevik.sineo.library.base.BaseActivity
import com.ixvevik.sineo.library.http.HttpRequest
import com.ixvevik.sineo.library.util.LogUtils
import com.ixvevik.sineo.library.util.PayHelper
import com.ixvevik.sineo.library.util.PayReporter
import com.ixvevik.sineo.library.callback.HttpCallback
import com.unionpay.UPPayAssistEx
import java.io.Serializable

/**
 * 用于支付的Loading页面
 */

class PayLoadingActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_pay_loading
    }

    override fun initView() {

    }

    override fun initToolBar() {

    }

    override fun initListener() {

    }

    /**
     * payInfo is kept after initData because queryPayResult reuses its payMethod and tn.
     */
    private var payResultMsg: String? = null
    private var loadingDialog: PayReporter? = null
    private var payInfo: PayInfo? = null

    override fun initData() {
        val intent = intent
        payInfo = intent?.getSerializableExtra(PayInfo.extraKey()) as PayInfo?
        loadingDialog = PayReporter(this)

        // If payInfo is null or its method matches no branch, no flow starts here.
        when (payInfo?.payMethod) {
            PayInfo.unionPayMethod() ->// 银联支付
                startUnionPay(payInfo?.tn)
            PayInfo.reportPayMethod() ->
                reportPayEvent(payInfo?.tn, payInfo?.flag)
            PayInfo.helperPayMethod() ->
                startPayment(payInfo?.tn, payInfo?.amount, payInfo?.flag)
            PayInfo.walletPayMethod() -> {
            }
            PayInfo.bankCardPayMethod() ->// 银行卡支付
                openBankCardPage(payInfo?.url)
        }
    }

    /**
     * 启动银联支付
     *
     * @param tn 交易流水号
     */

    private fun startUnionPay(tn: String?) {
        // Exceptions from the UnionPay SDK are only logged, so the activity stays open.
        try {
            UPPayAssistEx.startPay(this, null, null, tn, ApiConfig.getUnionPayMode())
        } catch (ex: Exception) {
            LogUtils.log("UnionPay Crash --- $ex")
        }
    }


    /**银行卡支付H5页面加载 */
    private fun openBankCardPage(url: String?) {
        val bankBean = FeatureItem()
        bankBean.setTitle("银行卡支付")
        bankBean.setNeedProgressBar(true)
        bankBean.setUrl(url)
        bankBean.setNeedShareButton(false)
        bankBean.setWukongUrl(false)
        val intent = Intent(this, GeneralWebViewActivity::class.java)
        intent.putExtra("featureItem", bankBean as Serializable)
        // Request code 999 lets onActivityResult recognise this page's return when it carries no
        // pay_result.
        startActivityForResult(intent, 999)
    }

    /**
     * 银联支付结果处理
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A pay_result extra is matched case-insensitively: success leads to the server query,
        // while fail and cancel both finish with CODE_FAILURE. Any other value returns without
        // finishing.
        if (data != null) {
            if (data.extras != null && data.extras!!.containsKey("pay_result")) {
                val str = data.extras?.getString("pay_result")
                if (str != null) {
                    if (str.equals("success", ignoreCase = true)) {
                        payResultMsg = "支付成功"
                        handleResult(CODE_SUCCESS, "" + payResultMsg)
                        return
                    } else if (str.equals("fail", ignoreCase = true)) {
                        payResultMsg = "支付失败"
                        handleResult(CODE_FAILURE, "" + payResultMsg)
                        return
                    } else if (str.equals("cancel", ignoreCase = true)) {
                        // 用户取消了支付
                        payResultMsg = "取消支付"
                        handleResult(CODE_FAILURE, "" + payResultMsg)
                        return
                    }
                }
                return
            }
        }
        // When the bank-card page closes without a pay_result, this activity finishes without
        // setting a result.
        if (requestCode == 999) {
            dismissLoading()
            finish()
        }
    }

    private fun reportPayEvent(tn: String?, email: String?) {
        // String templates turn a null tn or email into the text null rather than passing null.
        loadingDialog?.report("$tn", "$email")
    }

    private val payResultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.valsatro.monkeyking.WXPay") {
                // A missing code defaults to 2 and counts as a failure; codes other than 1 and 2
                // are ignored.
                val errorCode = intent.getIntExtra("com.valsatro.monkeyking.WXPay", 2)
                payResultMsg = intent.getStringExtra("WECHAT_PAY_RESULTS_MSG")
                when (errorCode) {
                    1 ->
                        // 支付成功
                        handleResult(CODE_SUCCESS, "" + payResultMsg)
                    2 ->
                        // 支付失败
                        handleResult(CODE_FAILURE, "" + payResultMsg)
                }
            }
        }
    }

    private fun registerPayReceiver() {
        val myIntentFilter = IntentFilter()
        myIntentFilter.addAction("com.valsatro.monkeyking.WXPay")
        registerReceiver(payResultReceiver, myIntentFilter)
    }

    private fun startPayment(tn: String?, amount: Int?, email: String?) {
        val payHelper = PayHelper(this)
        payHelper.setPayCallback(payCallback)
        // A null amount is sent as 0, and a null tn or email becomes the text null.
        payHelper.pay("$tn", amount ?: 0, "$email")
    }

    private val payCallback = object : PayCallback {
        override fun onPayFailed(resultStatus: String) {
            // Status 8000 yields the confirming message and any other failure yields the cancel
            // message, yet both finish as CODE_FAILURE.
            if (resultStatus == "8000") {
                payResultMsg = "支付结果确认中"
            } else {
                payResultMsg = "取消支付"
            }
            handleResult(CODE_FAILURE, "" + payResultMsg)
        }

        override fun onPaySuccess(resultStatus: String) {
            payResultMsg = "支付成功"
            handleResult(CODE_SUCCESS, "" + payResultMsg)
        }
    }

    /**
     * 具体支付结果处理
     *
     * @param resultStatus  支付SDK的结果状态
     * @param resultMessage 支付相关描述
     */
    private fun handleResult(resultStatus: Int, resultMessage: String?) {
        // A success is not final until queryPayResult hears from the server; only non-success
        // codes finish straight away.
        if (resultStatus == CODE_SUCCESS) {
            queryPayResult()
        } else {
            finishWithResult(resultStatus, resultMessage)
        }
    }

    /**
     * 将结果返回给上一个 Activity
     *
     * @param resultStatus  支付SDK的结果状态
     * @param resultMessage 支付相关描述
     */
    private fun finishWithResult(resultStatus: Int, resultMessage: String?) {
        dismissLoading()
        val intent = Intent()
        intent.putExtra(RESULT_CODE_KEY, resultStatus)
        intent.putExtra(RESULT_MSG_KEY, resultMessage)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * 查询支付结果：支付是否成功
     */
    private fun queryPayResult() {
        val httpRequest = HttpRequest(this, PayQueryResult::class.java)
        httpRequest.setCallback(queryCallback)

        val payQuery = PayQueryRequest()
        // The query sends the current uid, the stored payMethod, and tn as the trade number.
        payQuery.setUid(UserManager.getInstance().uid)
        payQuery.setPay_method(payInfo?.payMethod)
        payQuery.setOut_trade_no(payInfo?.tn)
        httpRequest.execute(payQuery)
    }

    private val queryCallback = object : HttpCallback {
        override fun onError(code: Int) {
            // Errors go to handleCode and do not call finishWithResult from here.
            handleCode(code)
        }

        override fun onSuccess(`object`: Any?) {
            val info = `object` as PayQueryResult
            // Only code "0" counts as paid; any other code is returned as CODE_FAILURE with the
            // confirming message.
            when (info.code) {
                "0" -> finishWithResult(CODE_SUCCESS, "支付成功")
                else -> finishWithResult(CODE_FAILURE, "支付结果确认中")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The WXPay receiver is registered here, so its broadcasts are heard only once the
        // activity has started.
        showLoading()
        registerPayReceiver()
    }

    override fun onBackPressed() {
        // 支付过程中屏蔽返回键
    }

    companion object {

        /**
         * 返回给上一个 Activity 的KEY
         * 支付SDK的结果状态码
         */
        private var RESULT_CODE_KEY = "RESULT_CODE"

        /**
         * 返回给上一个 Activity 的KEY
         * 支付SDK返回的信息
         */
        private var RESULT_MSG_KEY = "RESULT_MSG"

        /**
         * 支付成功
         */
        private var CODE_SUCCESS = 1

        /**
         * 支付失败|支付确认
         */
        private var CODE_FAILURE = 2

        /**
         * Public getters let the calling activity read the result extras: RESULT_CODE holds 1 for
         * success or 2 for failure, and RESULT_MSG holds the message.
         */
        val resultCodeKey: String
            get() = RESULT_CODE_KEY

        val resultMsgKey: String
            get() = RESULT_MSG_KEY

        val codeSuccess: Int
            get() = CODE_SUCCESS

        val codeFailure: Int
            get() = CODE_FAILURE
    }

}
