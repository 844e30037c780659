/*
 * Hosts the payment flow and passes its work to PayPresenter, acting only as the view the
 * presenter calls back. start puts a PayInfoBean in the intent under "PAY_INFO", and initData
 * hands that intent to the presenter. WeChat results reach it through the LiveDataBus channel
 * "WX_PAY_RESULT", and web payment results come back through onActivityResult. The presenter
 * answers by opening the payment web view or by closing this screen.
 */
package com.valsatro.monkeyking.mvpactivity.pay

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent

import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.PayInfoBean
import com.valsatro.library.bean.WeChatBean
import com.valsatro.library.bean.WebViewConfigEntity
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.web.GeneralWebViewActivity

class PayLoadActivity : MvpBaseActivity<PayPresenter>(), PayContract.PayView {

    override fun createPresenter(): PayPresenter {
        return PayPresenter(this, this)
    }

    override fun initData() {
        (presenter as PayPresenter).loadPayInfo(intent)
    }

    override fun initViews() {

    }

    override fun initListeners() {
        initObservers()
    }

    fun initObservers() {
        // 接收微信支付结果
        LiveDataBus.get().with("WX_PAY_RESULT").observe(this, Observer<Any?> {
            (presenter as PayPresenter).onWeChatResult(it as WeChatBean)
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (presenter as PayPresenter).onPayActivityResult(requestCode, resultCode, data)
    }

    override fun showPayWebView(webean: WebViewConfigEntity) {
        startActivityForResult(Intent(this@PayLoadActivity, GeneralWebViewActivity::class.java).apply {
            // The web page result comes back with request code 999 through onActivityResult above.
            putExtra("WK_WEBVIEW_DATA", webean)
        }, 999)
    }


    override fun closePayView() {
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_load
    }

    fun isCancelable(): Boolean {
        return false
    }

    companion object {
        fun start(context: Context, info: PayInfoBean) {
            val intent = Intent(context, PayLoadActivity::class.java)
            intent.putExtra("PAY_INFO", info)
            context.startActivity(intent)

        }
    }
}
