package com.valsatro.monkeyking.mvpactivity.pay

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent

import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.PayInfoBean
import com.valsatro.library.bean.WeChatBean
import com.valsatro.library.bean.WebViewConfigBean
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.web.GeneralWebViewActivity

class PayLoadActivity : MvpBaseActivity(), PayContract.View2 {
    override fun getPresenterView(): BasePresenter<*> {
        return createPresenter()
    }

    protected fun createPresenter(): PayPresenter {
        return PayPresenter(this, this)
    }

    override fun initData() {
        (presenter as PayPresenter).handleIntent(intent)
    }

    override fun initViews() {

    }

    override fun initListeners() {

    }

    /**
     * Payloads posted on the WX_PAY_RESULT key must be WeChatBean; any other type throws
     * ClassCastException at the cast.
     */
    override fun initObservers() {
        // 接收微信支付结果
        LiveDataBus.get().with("WX_PAY_RESULT").a(this, Observer<Any?> {
            (presenter as PayPresenter).handleWeChatPayResult(it as WeChatBean)
        })
    }


    /**
     * Forwards every result, including the 999 web view request, to the presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (presenter as PayPresenter).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Request code 999; the page's result comes back through onActivityResult to the presenter.
     */
    override fun openWebView(webean: WebViewConfigBean) {
        startActivityForResult(Intent(this@PayLoadActivity, GeneralWebViewActivity::class.java).apply {
            putExtra("WK_WEBVIEW_DATA", webean)
        }, 999)
    }


    override fun closeScreen() {
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_load
    }

    override fun isCancelable(): Boolean {
        return false
    }

    companion object {
        /**
         * The intent carrying PAY_INFO is handed to the presenter in initData.
         */
        fun start(context: Context, info: PayInfoBean) {
            val intent = Intent(context, PayLoadActivity::class.java)
            intent.putExtra("PAY_INFO", info)
            context.startActivity(intent)

        }
    }
}
