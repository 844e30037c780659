/*
 * Shows a web page in a ProgressWebView and hands URL handling, intent parsing and activity
 * results to a WebPresenter. The presenter calls back into this activity through loadUrl,
 * setTitle, share and closeView. For sharing, the share button runs initShareInfo() in the page
 * and passes the returned string to share, which fills the one shareParams object that the share
 * window later reads through getShareParams. For payment, startPay opens a cashier-desk activity,
 * and a URL posted back on a LiveDataBus channel is then loaded in the web view. The back key
 * walks the web history before it leaves the activity.
 */
package com.valsatro.monkeyking.mvpactivity.web

import android.arch.lifecycle.Observer
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.google.gson.Gson
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import cn.sharesdk.framework.Platform
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.ShareConfigEntity
import com.valsatro.library.bean.WebPayBean
import com.valsatro.library.util.LogUtil
import com.valsatro.library.widget.ProgressWebView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpShareBaseActivity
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
class GeneralWebViewActivity : MvpShareBaseActivity<WebPresenter>(), ProgressWebView.ActionListener, WebContract.View2 {

    // Null until initViews runs; every use goes through ?. so calls made earlier do nothing.
    private var webView: ProgressWebView? = null
    // One instance is reused: each share call overwrites title, text, url and imageUrl before the
    // window opens.
    private var shareParams = Platform.ShareParams()
    // Makes startPay register the pay-result observer once per activity instance, so later
    // payments do not add more observers that would each load the URL again.
    private var payResultObserved = false

    override fun initViews() {
        webView = findViewById(R.id.wk_web_view)
    }

    override fun initData() {
        presenter.initFromIntent(intent)
    }

    override fun initListeners() {
        webView?.setActionListner(this)
        shareButton.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // evaluateJavascript hands the script's return value to the callback as a
                // JSON-encoded string on the main thread, and share parses that string with Gson.
                wk_web_view.evaluateJavascript("initShareInfo()", { share(it) })
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        // The web view does not download files itself; the URL goes to any app that can view it,
        // and if there is none the failure is only logged.
        webView?.setDownloadListener { url, _, _, _, _ ->
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                LogUtil.log("no activity for download url=$url")
            }
        }
    }

    override fun createPresenter(): WebPresenter {
        return WebPresenter(this, this)
    }

    override fun onPageStarted(view: WebView?, url: String?) {
    }

    // The presenter's Boolean goes back to ProgressWebView unchanged, so the presenter decides
    // whether the page navigates.
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return presenter.handleUrl(view, url)
    }

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        return false
    }

    // Each read builds a new WebPresenter instead of returning the presenter already in use.
    val basePresenter: BasePresenter<*>
        get() = createPresenter()

    override fun startLoginForResult(targetActivityIntent: Intent?, requestCode: Int) = startActivityForResult(targetActivityIntent, requestCode)


    override fun loadUrl(url: String) {
        webView?.loadUrl(url)
        LogUtil.log("setWebViewLoadUrl url=$url")
    }

    fun setWebViewLoadHtml(html: String) {
        // No base URL and no history URL are given, so relative links in the HTML have nothing to
        // resolve against.
        webView?.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    override fun setTitle(title: String) {
        setMainTitle(title)
    }

    fun setNeedShareButton(isNeed: Boolean) {
        LogUtil.log("setNeedShareButton, isNeed=$isNeed")
        // Passing false leaves the button as it is; this method never hides it.
        if (isNeed) {
            shareButton.visibility = View.VISIBLE
            shareButton.setImageResource(R.mipmap.shareqr)
        }
    }

    override fun share(config: String) {
        // Gson returns null for an empty or "null" string, for example when initShareInfo returns
        // nothing, so no share window opens.
        val entity = Gson().fromJson(config, ShareConfigEntity::class.java) ?: return
        shareParams.title = entity.title
        shareParams.text = entity.description
        shareParams.url = entity.url
        shareParams.imageUrl = entity.pic
        setShowShareWindow()
    }

    fun setShowShareWindow() {
        LogUtil.log("setShowShareWindow")
        showShareWindow()
        // Each call registers another observer on SHARE_RESULT, bound to this activity's
        // lifecycle.
        observeShareResult()
    }

    override fun getShareView(): View = main_view

    override fun getShareParams(): Platform.ShareParams = shareParams

    override fun getShareType(): Int = 0

    fun startPay(webPayBean: WebPayBean) {
        showLoadingDialog()
        if (!payResultObserved) {
            payResultObserved = true
            // With this activity as lifecycle owner, values arrive only while it is started, and
            // the observer is removed on destroy. The cast requires the posted value to be a
            // String.
            LiveDataBus.get().with("LIVE_DATA_BUS_WEB_PAY").observe(this, Observer { loadUrl(it as String) })
        }
        // Type 5 is passed to the cashier desk (CashierDeskActivity.startWebPay's extras).
        startActivity(Intent().setClassName(this, "com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity")
                .putExtra("BUNDLE_EXTRA_KEY", "5").putExtra("ORDER_ID", "").putExtra("entrance", "")
                .putExtra("PAY_PROJECT_WEB", webPayBean as java.io.Serializable))
    }

    override fun closeView() = finish()

    private fun observeShareResult() {
        LiveDataBus.get().with("SHARE_RESULT").observe(this, Observer { LogUtil.log("share result " + it) })
    }

    fun setNeedProgressBar(isNeed: Boolean) {
        LogUtil.log("setNeedProgressBar, isNeed=$isNeed")
        wk_web_view.setNeedProgressBar(isNeed)
    }

    override fun getLayoutId(): Int = R.layout.activity_wkweb

    override fun initTitle() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.log("requestCode = $requestCode")
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        // The back key first steps back through the web history and falls through to the activity
        // only when there is no history to return to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView?.canGoBack()!!) {
            webView?.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // super runs first, so the activity is already finishing when the refresh event goes out.
        super.onBackPressed()
        if (presenter.fromActivity != null) {
            // Only a page opened from CreditVerificationActivity sends null on
            // MY_VERIFICATION_REFRESH through setValue; other origins send nothing.
            when (presenter.fromActivity) {
                "CreditVerificationActivity" -> LiveDataBus.get().with("MY_VERIFICATION_REFRESH").setValue(null)
                else -> {
                }
            }
        }
    }


    override fun onDestroy() {
        // The web view's children are removed and the view is destroyed before the base class does
        // its own destroy work.
        webView?.removeAllViews()
        webView?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override here only wraps its super call with begin and end
        // instrumentation hooks.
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
            // CookieManager is process-wide, so this clears cookies for every WebView in the app,
            // not only this page; context is not used.
            CookieManager.getInstance().removeAllCookie()
        }
    }

}
