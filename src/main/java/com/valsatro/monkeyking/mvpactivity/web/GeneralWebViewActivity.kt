package com.valsatro.monkeyking.mvpactivity.web

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import cn.sharesdk.framework.Platform
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.WebPayBean
import com.valsatro.library.util.ActivityNavigator
import com.valsatro.library.util.LogUtil
import com.valsatro.library.widget.ProgressWebView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpShareBaseActivity
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_wkweb.*

/**
 * 通用的WebActivity
 */
@NBSInstrumented
class GeneralWebViewActivity : MvpShareBaseActivity<GeneralWebPresenter>(), ProgressWebView.ActionListener, GeneralWebContract.View {

    // Stays null until initView assigns it, so every use goes through a safe call.
    private var webView: ProgressWebView? = null

    override fun initView() {
        webView = findViewById(R.id.wk_web_view)
    }

    override fun initData() {
        presenter.handleIntent(intent)
    }

    override fun initListeners() {
        webView?.setActionListner(this)
        shareButton.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // The page's initShareInfo() return value reaches onShareInfo as the JSON-encoded
                // string that evaluateJavascript delivers, on the main thread.
                wk_web_view.evaluateJavascript("initShareInfo()", { presenter.onShareInfo(it) })
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        // Only the URL is forwarded; user agent, content disposition, MIME type and length are
        // dropped.
        webView?.setDownloadListener { url, _, _, _, _ -> presenter.onDownloadStart(url) }
    }

    protected fun createPresenter(): GeneralWebPresenter {
        return GeneralWebPresenter(this, this)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        presenter.onPageFinished(view, url)
    }

    override fun shouldOverrideUrl(view: WebView?, url: String?): Boolean {
        return presenter.shouldOverrideUrl(view, url)
    }

    override fun onFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        return presenter.onFileChooser(webView, filePathCallback, fileChooserParams)
    }

    // Each read builds a new GeneralWebPresenter through createPresenter.
    override val basePresenter: BasePresenter
        get() = createPresenter()

    override fun navigateForResult(targetActivityIntent: Intent, requestCode: Int) = startActivityForResult(targetActivityIntent, requestCode)


    override fun setWebViewLoadUrl(url: String) {
        webView?.loadUrl(url)
        LogUtil.log("setWebViewLoadUrl url=$url")
    }

    override fun setWebViewLoadHtml(html: String) {
        // With a null base URL, relative links and resources in the HTML have nothing to resolve
        // against.
        webView?.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    override fun setPageTitle(title: String) {
        setActionBarTitle(title)
    }

    override fun setNeedShareButton(isNeed: Boolean) {
        LogUtil.log("setNeedShareButton, isNeed=$isNeed")
        // Passing false leaves any share icon already set in place.
        if (isNeed) {
            setShareIcon(R.mipmap.shareqr)
        }
    }

    override fun setShowShareWindow() {
        LogUtil.log("setShowShareWindow")
        showShareWindow()
        // The result observer is tied to this activity's lifecycle, so it stops receiving once the
        // activity is destroyed.
        observeShareResult()
    }

    override val shareView: View
        get() = main_view

    override val shareParams: Platform.ShareParams
        get() = presenter.shareParams

    // Fixed share type 0 for all web pages.
    override val shareType: Int
        get() = 0

    override fun startPay(webPayBean: WebPayBean) {
        ActivityNavigator(this).showLoading("")
        // The observer is registered before the cashier desk starts, so a result posted on
        // LIVE_DATA_BUS_WEB_PAY is received. The payload must be a String or the cast throws.
        LiveDataBus.get().with("LIVE_DATA_BUS_WEB_PAY").observe(this, Observer { presenter?.onPayResult(it as String) })
        // Request code 5 is passed to the cashier desk.
        CashierDeskActivity.starter.start(this, 5, webPayBean)
    }

    override fun closePage() = finish()

    private fun observeShareResult() {
        LiveDataBus.get().with("SHARE_RESULT").observe(this, Observer { presenter.onShareResult(it as Int) })
    }

    override fun setNeedProgressBar(isNeed: Boolean) {
        LogUtil.log("setNeedProgressBar, isNeed=$isNeed")
        wk_web_view.setNeedProgressBar(isNeed)
    }

    override val layoutId: Int
        get() = R.layout.activity_wkweb

    override fun initTitle() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.log("requestCode = $requestCode")
        presenter.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        // Back walks the WebView history first and only falls through to the activity once there
        // is no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView?.canGoBack()!!) {
            webView?.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (presenter.fromActivity != null) {
            // Only a page opened from CreditVerificationActivity sends null on
            // MY_VERIFICATION_REFRESH through a(); other origins send nothing.
            when (presenter.fromActivity) {
                "CreditVerificationActivity" -> LiveDataBus.get().with("MY_VERIFICATION_REFRESH").a(null)
                else -> {
                }
            }
        }
    }


    override fun onDestroy() {
        // Child views are removed before destroy, and both happen before super.onDestroy.
        webView?.removeAllViews()
        webView?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the base class setup falls inside the measured
        // span.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }


    companion object Companion {
        fun clearCookies(context: Context) {
            // This clears cookies for every site in the app's WebViews, not just this page. The
            // context argument is not used.
            CookieManager.getInstance().removeAllCookie()
        }
    }

}
