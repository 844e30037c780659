/*
 * Drives a WebView screen. initFromIntent reads the page config, sets the title and loads the URL,
 * adding app, device and city parameters to the app's own pages. handleUrl intercepts navigation:
 * it dials tel: links, consumes a payment notify URL and turns wkzuche:<route>:<data> URLs into
 * native actions. The decoded data of the last such URL is kept, so a login started from it can
 * later call the page's success or login_return JavaScript callback with that JSON.
 */
package com.valsatro.monkeyking.mvpactivity.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.google.gson.Gson
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.ShareConfigEntity
import com.valsatro.library.bean.WebViewConfigEntity
import com.valsatro.library.util.DeviceUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.NetworkUtils
import com.valsatro.library.util.ToastUtil2
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.mvpactivity.login.LoginActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import org.json.JSONObject
import java.net.URLDecoder

@NBSInstrumented
class WebPresenter(context: Context, view: WebContract.View2) : BasePresenter<WebContract.View2>(context, view), WebContract.Presenter {
    private var webConfig: WebViewConfigEntity? = null
    private var pendingUrls: Array<String>? = null
    /**
     * Request code for the login screen, and onActivityResult acts only on this code and ignores
     * the result code.
     */
    private val loginRequestCode = 2
    /**
     * Decoded data part of the last three-part wkzuche URL, used by share and by both JavaScript
     * callback paths.
     */
    private var shareConfigJson = ""
    var fromActivity: String? = null

    companion object {
        /** The car list, started by its name (wkzuche:carListAndBrandSelect_ and the home route). */
        private const val CAR_LIST = "com.valsatro.monkeyking.mvpactivity.carlist.CarListActivity"
    }

    // H5通过 wkzuche:<路由>:<数据> 形式的URL调用原生功能，
    // 例如 pagetitle 用来修改页面的title，share 触发分享。
    fun handleUrl(webView: WebView?, url: String?): Boolean {

        LogUtil.debug("shouldOverrideUrlLoading, url = $url")
        if (url == null) return true;

        if (url.startsWith("tel:")) {
            val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
            )
            context.startActivity(intent)
            return true
        }

        // A payment notify URL is consumed without loading unless it carries a callBackUrl
        // parameter.
        if (url.contains("pay/yeepay/notify") && !url.contains("callBackUrl")) {
            LogUtil.debug("易宝支付成功")
            return true

        }

        // The URL is split before it is decoded, so the data must keep its colons percent-encoded:
        // wkzuche:pagetitle:%7B%22title%22%3A%22A%22%7D gives three parts and decodes to
        // {"title":"A"}. Every wkzuche URL is consumed, even an unknown route.
        val urls = url.split(":")
        if (urls[0] == "wkzuche") {
            if (urls.size == 3) {
                shareConfigJson = URLDecoder.decode(urls[2])
                // The login route runs only when isTrustedPage passes, and carListAndBrandSelect_
                // opens the car list through openNetworkSettings.
                when (urls[1]) {
                    "share" -> view.share(shareConfigJson)
                    "LoginAndRegister_viewControllerForMKLogin_" -> if (isTrustedPage(webView)) handleLoginAndRegister()
                    "carListAndBrandSelect_" -> openNetworkSettings()
                    "pagetitle" -> parseTitle(shareConfigJson)
                    "Home_viewControllerForSelectCarList_" -> openHome()
                }
            }
            return true
        }
        return false
    }

    /**
     * Passes only when the config is marked isWukongUrl and has a parsable host, and the WebView's
     * current URL is a javascript: URL or is on that same host. Any null along the way fails the
     * check.
     */
    private fun isTrustedPage(webView: WebView?): Boolean {
        val config = webConfig ?: return false
        if (!config.isWukongUrl) return false
        val host = Uri.parse(config.url ?: return false).host ?: return false
        // A javascript: URL the app ran in the page (login_return, success) is not a new page.
        val page = webView?.url ?: return false
        return page.startsWith("javascript:") || Uri.parse(page).host == host
    }

    private fun openNetworkSettings() {
        // Posts true on the WK_WEBVIEW_SELECT_BRAND_LIST bus channel, starts CarListActivity by
        // class name, then closes this view.
        LiveDataBus.get().with("WK_WEBVIEW_SELECT_BRAND_LIST").setValue(true)
        val intent = Intent().setClassName(context, CAR_LIST)
        context.startActivity(intent)
        view.closeView();
    }


    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == loginRequestCode) {
            handleLoginResult()
        }
    }

    fun initFromIntent(intent: Intent) {
        //接受网页型入口，包含title和url
        webConfig = intent.extras?.get("WK_WEBVIEW_DATA") as WebViewConfigEntity?
        webConfig?.let {
            if (TextUtils.isEmpty(it.title)) {
                it.title = "星河出行"
            }
            if (TextUtils.isEmpty(it.url)) {
                it.url = ""
            }

            it.title?.let { view.setTitle(it) }

            pendingUrls = null

            var url = it.url ?: return
            LogUtil.debug("mWebViewConfigEntity = $it")
            //针对本应用的Url，需要添加一些通用参数
            if (it.isWukongUrl) {

                //如果URL中没有包含source
                if (!url.contains("source=APP")) {
                    // For example, page becomes page?&source=APP and page?a=1 becomes
                    // page?a=1&source=APP. The version and city parameters are then appended with
                    // & in every case.
                    url = if (url.contains("?")) {
                        "$url&source=APP"
                    } else {
                        "$url?&source=APP"
                    }
                }


                url = url + "&appVersion=" + DeviceUtil.getVersionName(context) +
                        "&deviceOSVersion=" + DeviceUtil.getAndroidVersion()

                val userLocationUtil = UserLocationUtil(context)


                url = url + "&city_name=" + UserLocationUtil(context).selectCityName +
                        "&location_city=" + userLocationUtil.gpsCityName
            }

            view.loadUrl(url)
            LogUtil.debug("finalURL=$url")
        }
    }

    private fun handleLoginAndRegister() {

        // With no network an error toast with code 1001 is shown and nothing else happens.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil2.showErrorToast(context, 1001)
            return
        }
        val userPrefs = UserPrefs(context)
        // With a stored token the page is answered at once, and otherwise the answer waits for
        // onActivityResult.
        if (userPrefs.hasToken()) {
            reloginWithJs()
        } else {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("entrance", "H5")
            intent.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_H5_OLOGIN")
            view.startLoginForResult(intent, loginRequestCode)
        }


    }

    private fun reloginWithJs() {
        if (TextUtils.isEmpty(shareConfigJson)) {
            return
        }
        // The callback receives the stored login info as its argument, or a fixed literal when
        // none is stored.
        var loginInfo = UserPrefs(context).getLoginInfo()
        LogUtil.debug("relogin: loginInfo loaded")
        if (TextUtils.isEmpty(loginInfo)) {
            loginInfo = "test"
        } else {
            LogUtil.debug("LoginInfo present")
        }
        val gson = Gson()
        val sharedConfigEntity = gson.fromJson(shareConfigJson, ShareConfigEntity::class.java)
        if (sharedConfigEntity != null && sharedConfigEntity.callbacks != null) {
            val callbacks = sharedConfigEntity.callbacks
            val jsCallBack = callbacks.success
            // The callback name must look like a JavaScript identifier or dotted path, such as
            // app.onLogin, before it is put into the javascript: URL, and otherwise nothing is
            // called.
            if (jsCallBack != null && Regex("[A-Za-z_$][\\w$.]*").matches(jsCallBack)) {
                view.loadUrl("javascript:" + jsCallBack + "(" + loginInfo + ")")
                LogUtil.debug("javascript:" + jsCallBack + "(...)")
            }
        }


    }

    private fun parseTitle(json: String) {
        try {
            // Malformed JSON leaves the title unchanged, and a missing title key sets an empty
            // title.
            val jo = JSONObject(json)
            val title = jo.optString("title")
            view.setTitle(title)
        } catch (e: Exception) {

        }
    }

    private fun handleLoginResult() {
        // A token present after the login screen counts as success, and otherwise the page's
        // login_return callback is called with no arguments.
        if (UserPrefs(context).hasToken()) {
            reloginWithJs()
        } else {
            callLoginReturn()
        }
    }

    private fun callLoginReturn() {
        if (TextUtils.isEmpty(shareConfigJson)) {
            return
        }
        val gson = Gson()
        val sharedConfigEntity = gson.fromJson(shareConfigJson, ShareConfigEntity::class.java)
        if (sharedConfigEntity != null && sharedConfigEntity.callbacks != null) {
            val callbacks = sharedConfigEntity.callbacks
            val loginReturn = callbacks.login_return + "()"
            view.loadUrl("javascript:$loginReturn")
            LogUtil.debug("javascript:$loginReturn")
        }
    }


    /**
     * Unlike openNetworkSettings, this posts nothing to the bus and leaves this view open.
     */
    private fun openHome() {
        val intent = Intent().setClassName(context, CAR_LIST)
        context.startActivity(intent)


    }


}
