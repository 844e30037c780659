/*
 * Shows the member-upgrade screen, which lists each verification (email, driving, bank card,
 * sesame, maimai, xiaobai and other certificates) with a status label, and opens the matching
 * screen or web page when a row is tapped. On each resume with no request in flight,
 * loadUserDetail asks the presenter for user details. The reply arrives in showUserAuthResult,
 * which passes it to refreshAuthStatus; the refresh methods then set labels, visibility and the
 * sesame, maimai and xiaobai fields that the click handlers read later. A sesame click either
 * opens the saved URL, or asks the presenter for parameters. showSesameResult passes those to
 * CreditApp.authenticate, creditListener sends the returned params and sign back through the
 * presenter, and showBaseResult reloads user details on success. initViews must run before any
 * click or reply, because it sets context and every view field through initHeader.
 */
package com.valsatro.monkeyking.mvpactivity.levelupgrade

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener

import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.SesameResult
import com.valsatro.library.bean.UserAuthResult
import com.valsatro.library.bean.UserDetailRequestBean
import com.valsatro.library.bean.WebViewConfigEntity
import com.valsatro.library.bean.XiaoBaiResult
import com.valsatro.library.bean.ZhimaNotifyRequest
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.AuthStatusStore
import com.valsatro.library.util.ToastUtil2
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.bankcard.BankCardActivity
import com.valsatro.monkeyking.mvpactivity.driver.DrivingThisActivity
import com.valsatro.monkeyking.mvpactivity.email.EmailActivity
import com.valsatro.monkeyking.mvpactivity.othermore.OtherMoreActivity
import com.valsatro.monkeyking.mvpactivity.web.GeneralWebViewActivity
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.io.Serializable

/**
 * Acts both as the click listener for every row and as the presenter's view. createPresenter
 * passes this activity as both constructor arguments.
 */
@NBSInstrumented
class LevelUpgradeActivity : MvpBaseActivity<LevelUpgradePresenterImpl>(), View.OnClickListener, LevelUpgradeContract.LevelUpgradeView {
    /**
     * The casts of presenter to LevelUpgradePresenterImpl below rely on the presenter coming from
     * createPresenter.
     */
    fun getBasePresenter(): BasePresenter<*> = createPresenter()
    /**
     * Hold the last params and sign strings taken from a credit completion bundle. They are
     * written and read only inside creditListener.onComplete.
     */
    private var notifyParams: String? = null
    private var notifySign: String? = null

    override fun initViews() {
        // The view fields stay null until this runs. The refresh methods use several of them with
        // !!, so initViews must run before the first showUserAuthResult.
        emailLayout = findViewById(R.id.relative_email) as RelativeLayout?
        mailStatus = findViewById(R.id.mail_status) as TextView?

        drivingLayout = findViewById(R.id.relative_driving) as RelativeLayout?
        drivingStatus = findViewById(R.id.driving_status) as TextView?

        bankCardLayout = findViewById(R.id.relative_bankcard) as RelativeLayout?
        bankCardStatus = findViewById(R.id.bankcard_status) as TextView?

        sesameLayout = findViewById(R.id.relative_sesame) as RelativeLayout?
        sesameStatus = findViewById(R.id.sesame_status) as TextView?

        sesameSeparator = findViewById(R.id.sesame_seperateline) as ImageView?

        maimaiLayout = findViewById(R.id.relative_maimai) as RelativeLayout?
        maimaiStatus = findViewById(R.id.maimai_status) as TextView?

        xiaobaiLayout = findViewById(R.id.relative_xiaobai) as RelativeLayout?
        xiaobaiStatus = findViewById(R.id.xiaobai_status) as TextView?
        xiaobaoTitle = findViewById(R.id.title_xiaobao) as TextView?
        xiaobaiSeparator = findViewById(R.id.xiaobai_seperateline) as ImageView?

        otherLayout = findViewById(R.id.relative_other) as RelativeLayout?
        otherStatus = findViewById(R.id.other_status) as TextView?

        serviceLayout = findViewById(R.id.relative_service) as RelativeLayout?
        initHeader()
    }

    override fun initTitle() {
        setMainTitle("会员升级")
    }

    fun initHeader() {
        // context is only ever this activity. The intents in onClick and the launches in
        // openMaimai, openXiaobai and openSesame use it, and the service row is ignored while it
        // is null.
        context = this@LevelUpgradeActivity
        // showSesameResult skips the credit call while this is null.
        creditManager = CreditApp.getOrCreateInstance(applicationContext)

        // 设置认证减免押金提示语中的字体大小
        findViewById<TextView>(R.id.title_bank_card)!!.text.toString().trim().let {
            SpannableString(it).apply {
                // Shrinks the last seven characters of the bank card title to 70% size; for a
                // 12-character title the span covers indices 5 to 12. The title needs at least
                // seven characters, or the start index is negative and setSpan throws.
                setSpan(RelativeSizeSpan(0.7f), this.length - 7, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // The trimmed, spanned copy replaces the layout text, so any leading or trailing
                // spaces are dropped.
                findViewById<TextView>(R.id.title_bank_card)!!.text = this
            }
            // The xiaobai title gets a fixed string instead of its layout text, with its ending
            // shrunk and recolored with color_6.
            SpannableString("京东小白信用 认证减免押金").apply {
                setSpan(RelativeSizeSpan(0.7f), it.length - 6, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.color_6)), it.length - 6, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                xiaobaoTitle?.text = this
            }
        }
    }

    override fun initListeners() {
        // Every row gets this activity as its listener; setSesameClickable may later switch off
        // clicks on the sesame row after a refresh.
        emailLayout?.setOnClickListener(this)
        drivingLayout?.setOnClickListener(this)
        bankCardLayout?.setOnClickListener(this)
        sesameLayout?.setOnClickListener(this)
        maimaiLayout?.setOnClickListener(this)
        otherLayout?.setOnClickListener(this)
        serviceLayout?.setOnClickListener(this)
        xiaobaiLayout?.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and the create-end mark follows it, so the measured
        // span covers the base activity's setup.
        NBSTraceEngine.startTracing(this@LevelUpgradeActivity.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun createPresenter(): LevelUpgradePresenterImpl {
        return LevelUpgradePresenterImpl(this, this)
    }

    private var context: Context? = null
    private var creditManager: CreditApp? = null

    private var emailLayout: RelativeLayout? = null
    private var drivingLayout: RelativeLayout? = null
    private var bankCardLayout: RelativeLayout? = null
    private var sesameLayout: RelativeLayout? = null
    private var maimaiLayout: RelativeLayout? = null
    private var xiaobaiLayout: RelativeLayout? = null
    private var otherLayout: RelativeLayout? = null
    private var serviceLayout: RelativeLayout? = null
    private var mailStatus: TextView? = null
    private var drivingStatus: TextView? = null
    private var bankCardStatus: TextView? = null
    private var sesameStatus: TextView? = null
    private var maimaiStatus: TextView? = null
    private var xiaobaiStatus: TextView? = null
    private var xiaobaoTitle: TextView? = null
    private var xiaobaiSeparator: ImageView? = null
    private var sesameSeparator: ImageView? = null

    private var otherStatus: TextView? = null

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The instrumentation enter and exit calls bracket the dispatch, and click tracking runs
        // last for every view, including ids that no branch handles.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            R.id.relative_email -> startActivity(Intent(context, EmailActivity::class.java))
            R.id.relative_driving -> startActivity(Intent(context, DrivingThisActivity::class.java))
            R.id.relative_bankcard -> startActivity(Intent(context, BankCardActivity::class.java))
            R.id.relative_sesame -> {
                val verifyStatusHelper = AuthStatusStore(this@LevelUpgradeActivity)
                // onClick checks the verification status again rather than relying only on
                // setSesameClickable. Any other status makes the click do nothing.
                if (verifyStatusHelper.getAuthStatus() == 1) {
                    // sesameAuthorized and sesameUrl are set together by refreshZhima when
                    // auth_status is 1. Otherwise the presenter is asked for parameters, and the
                    // reply comes back in showSesameResult.
                    if (sesameAuthorized) {
                        openSesame()
                    } else {
                        val userRequested = UserDetailRequestBean()
                        // The uid is read from UserPrefs at click time, the same source
                        // loadUserDetail uses.
                        userRequested.uid = UserPrefs(this@LevelUpgradeActivity).getUid()
                        (presenter as LevelUpgradePresenterImpl).querySesame(userRequested)
                    }
                }
            }
            R.id.relative_maimai -> openMaimai()
            R.id.relative_xiaobai -> openXiaobai()
            R.id.relative_other -> startActivity(Intent(context, OtherMoreActivity::class.java))
            // Only this branch checks context; the others build their intents with it directly.
            R.id.relative_service -> if (context != null) {
                WebViewLauncher.openCarUsageRules(this@LevelUpgradeActivity)
            }
            else -> {
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun showSesameResult(sesameResult: SesameResult) {
        // Only errCode -1 goes on to read code, and any other errCode goes to showErrorToast.
        // Within that path only code 0 starts authentication; for example, errCode -1 with code 3
        // shows msg as a toast.
        if (sesameResult.errCode == -1) {
            if (Integer.valueOf(sesameResult.code).equals(0)) {

                // 获取请求的参数
                val params = sesameResult.params
                val sign = sesameResult.sign
                val appId = sesameResult.appid

                // 请求芝麻信用服务的回调
                if (creditManager != null) {
                    // The appid, params and sign from the reply go straight to CreditApp, with the
                    // two nulls passed as they are. The outcome comes back through creditListener.
                    creditManager!!.authenticate(this@LevelUpgradeActivity, appId, null, params,
                            sign, null, creditListener)
                }
            } else {
                ToastUtil2.showToast(this@LevelUpgradeActivity, sesameResult.msg)
            }

        } else {
            ToastUtil2.showErrorToast(this@LevelUpgradeActivity, sesameResult.errCode)
        }
    }

    /**
     * This is a property initialised at construction, so it exists before showSesameResult can
     * hand it to authenticate.
     */
    private val creditListener: ICreditListener = object : ICreditListener {
        // Only a non-null bundle is forwarded. Its "params" and "sign" strings are kept in fields
        // and sent to the presenter, whose reply arrives in showBaseResult.
        override fun onComplete(bundle: Bundle?) {
            if (bundle != null) {
                bundle.keySet()
                // Bundle.getString returns null for a missing key, and that null is copied into
                // the request as it is.
                notifyParams = bundle.getString("params")
                notifySign = bundle.getString("sign")
                val notifyRequest = ZhimaNotifyRequest()
                BaseResult()
                notifyRequest.params = notifyParams
                notifyRequest.sign = notifySign
                (presenter as LevelUpgradePresenterImpl).notifyZhimaResult(notifyRequest)
            }
        }

        /** 失败的处理 */
        override fun onError(error: Bundle) {
            // Errors are only logged: the bundle is not read and no toast is shown.
            LogUtil.log("iCreditListener onError")
        }

        // A cancel leaves the screen unchanged, sending no request and showing no toast.
        override fun onCancel() {
        }
    }

    override fun showBaseResult(baseResult: BaseResult) {
        // Same errCode and code checks as showSesameResult. On success the user details are
        // reloaded, so showUserAuthResult redraws the sesame row with the new binding.
        if (baseResult.errCode == -1) {
            if (Integer.valueOf(baseResult.code).equals(0)) {
                //// 更新用户状态
                loadUserDetail()
                ToastUtil2.showToast(this@LevelUpgradeActivity, "芝麻信用绑定成功")
            } else {
                ToastUtil2.showToast(this@LevelUpgradeActivity, baseResult.msg)
            }
        } else {
            ToastUtil2.showErrorToast(this@LevelUpgradeActivity, baseResult.errCode)
        }
    }

    /**
     * This is true while a user-detail request is in flight. It is cleared in showUserAuthResult,
     * whatever that result's code.
     */
    private var refreshing: Boolean = false
    private fun loadUserDetail() {
        // The flag is set before the request is sent, so an onResume that arrives before the reply
        // does not send a second request.
        refreshing = true
        val detailRequest = UserDetailRequestBean()
        detailRequest.uid = UserPrefs(this@LevelUpgradeActivity).getUid()
        (presenter as LevelUpgradePresenterImpl).submitUserDetail(detailRequest)
    }

    override fun showUserAuthResult(userAuthResult: UserAuthResult) {
        refreshing = false
        // The code is compared with 0 as an integer. Only 0 redraws the statuses; any other code
        // shows msg and keeps the current labels.
        if (Integer.valueOf(userAuthResult.code).equals(0)) {
            refreshAuthStatus(userAuthResult)
        } else {
            ToastUtil2.showToast(this@LevelUpgradeActivity, userAuthResult.msg)
        }
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this@LevelUpgradeActivity.javaClass.name)
        super.onResume()
        // Each resume refreshes every status unless a request is still pending. This includes the
        // first resume after onCreate and returns from the email, driving, bank card, other or web
        // screens.
        if (!refreshing) {
            loadUserDetail()
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Starts false, so a sesame click before the first successful refresh queries the presenter
     * instead of opening a page.
     */
    private var sesameAuthorized: Boolean = false

    private fun openMaimai() {
        // Builds a web-view config for maimaiUrl as refreshMaimai set it. The config travels as a
        // Serializable extra under WK_WEBVIEW_DATA, the key that openXiaobai and openSesame also
        // use.
        val webViewConfigBean = WebViewConfigEntity()
        webViewConfigBean.title = resources.getString(R.string.title_maimai)
        webViewConfigBean.url = maimaiUrl
        webViewConfigBean.isNeedProgressBar = true
        webViewConfigBean.isNeedShareButton = false
        webViewConfigBean.imageUrl = ""
        webViewConfigBean.description = ""
        webViewConfigBean.setWukongUrl(false)

        val intent = Intent(this.context, GeneralWebViewActivity::class.java)
        intent.putExtra("WK_WEBVIEW_DATA", webViewConfigBean as Serializable)
        if (this.context != null) {
            this.context!!.startActivity(intent)
        }
    }

    /**
     * Holds the xiaobai block from the latest refresh that had one, and openXiaobai does nothing
     * while it is null. A later reply without xiaobai hides the row but leaves this value as it
     * was.
     */
    private var xiaobaiResult: XiaoBaiResult? = null

    private fun openXiaobai() {
        if (xiaobaiResult != null) {
            // Only an enabled entry that is not yet verified opens the authorisation page;
            // disabled 1 or status 1 makes the click do nothing. refreshXiaobai shows the row in
            // the same enabled case and labels status 1 as verified.
            if (xiaobaiResult!!.disabled != 1 && xiaobaiResult!!.status != 1) {

                val webViewConfigBean = WebViewConfigEntity()
                webViewConfigBean.title = "京东小白授权"

                // The two strings are joined with no separator: bind_url "A" and call_back_url "B"
                // give "AB". The callback URL is also set on its own further down.
                webViewConfigBean.url = xiaobaiResult!!.bind_url + xiaobaiResult!!.call_back_url
                webViewConfigBean.isNeedProgressBar = true
                webViewConfigBean.isNeedShareButton = false
                webViewConfigBean.imageUrl = ""
                webViewConfigBean.description = ""
                webViewConfigBean.setWukongUrl(false)
                webViewConfigBean.setCallbackUrl(xiaobaiResult!!.call_back_url)

                val intent = Intent(this.context, GeneralWebViewActivity::class.java)

                intent.putExtra("WK_WEBVIEW_DATA", webViewConfigBean as Serializable)

                if (this.context != null) {
                    this.context!!.startActivity(intent)
                }
            }
        }
    }

    /**
     * Set from zhima.url only when auth_status is 1. A later refresh that reports otherwise keeps
     * the old value but sets sesameAuthorized to false, so onClick stops opening it.
     */
    private var sesameUrl = ""

    private fun openSesame() {
        val webViewConfigBean = WebViewConfigEntity()
        webViewConfigBean.title = resources.getString(R.string.title_sesame)
        webViewConfigBean.url = sesameUrl
        webViewConfigBean.isNeedProgressBar = true
        webViewConfigBean.isNeedShareButton = false
        webViewConfigBean.imageUrl = ""
        webViewConfigBean.description = ""
        webViewConfigBean.setWukongUrl(false)

        val intent = Intent(this.context, GeneralWebViewActivity::class.java)
        intent.putExtra("WK_WEBVIEW_DATA", webViewConfigBean as Serializable)
        if (this.context != null) {
            this.context!!.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, is also handed to CreditApp after the base
        // class has seen it.
        CreditApp.onActivityResult(requestCode, resultCode, data)
    }

    private fun refreshAuthStatus(userAuthResult: UserAuthResult?) {
        // A null result does nothing and leaves all labels as they were. The five refreshers each
        // update separate rows and fields, so their order here does not change the outcome.
        if (userAuthResult == null) {
            return
        }
        refreshMail(userAuthResult)
        refreshCerts(userAuthResult)
        refreshZhima(userAuthResult)
        refreshMaimai(userAuthResult)
        refreshXiaobai(userAuthResult)
    }

    private fun refreshXiaobai(userAuthResult: UserAuthResult?) {
        // Missing xiaobai data hides the row and its separator.
        if (userAuthResult == null || userAuthResult.xiaobai == null) {
            setXiaobaiVisible(View.GONE)
            LogUtil.log("userAuthResult.getXiaobai() == null")
            return
        }
        xiaobaiResult = userAuthResult.xiaobai
        if (xiaobaiResult != null && xiaobaiResult!!.disabled == 1) {
            setXiaobaiVisible(View.GONE)
        } else {
            setXiaobaiVisible(View.VISIBLE)
            if (xiaobaiResult != null && xiaobaiResult!!.status == 1) {
                showVerified(xiaobaiStatus!!)
            } else {
                showUnverified(xiaobaiStatus!!)
            }
        }
    }

    private fun setXiaobaiVisible(visibility: Int) {
        // Row and separator change together, so no separator line is left behind when the row is
        // hidden.
        xiaobaiLayout?.visibility = visibility
        xiaobaiSeparator?.visibility = visibility
    }

    private fun refreshMail(userAuthResult: UserAuthResult) {
        // Only a non-empty email is checked: activate 0 shows pending and 1 shows verified. Any
        // other value, or an empty email, leaves the label as the layout or an earlier refresh set
        // it.
        if (!TextUtils.isEmpty(userAuthResult.email)) {
            when (userAuthResult.activate) {
                0 -> showPending(mailStatus!!)
                1 -> showVerified(mailStatus!!)
            }
        }
    }

    private fun showPending(view: TextView) {
        view.text = "认证中"
        // Pending uses the same color_3 as unverified, so only the text tells them apart.
        view.setTextColor(resources.getColor(R.color.color_3))
    }

    private var maimaiUrl: String = ""

    private fun refreshMaimai(userAuthResult: UserAuthResult) {
        val maimai = userAuthResult.maimai
        // A null maimai block leaves the row as it was, and disabled 1 hides the row; no separator
        // is touched. Otherwise a non-empty rank counts as verified, and the url is kept for
        // openMaimai.
        if (maimai != null) {
            if (maimai.disabled == 1) {
                maimaiLayout?.visibility = View.GONE
            } else {
                maimaiLayout?.visibility = View.VISIBLE
                maimaiUrl = userAuthResult.maimai.url
                if (!TextUtils.isEmpty(userAuthResult.maimai.rank)) {
                    showVerified(maimaiStatus!!)
                } else {
                    showUnverified(maimaiStatus!!)
                }
            }
        }
    }

    private fun refreshZhima(userAuthResult: UserAuthResult) {
        // Clickability follows the stored auth status, while the label follows zhima.auth_status,
        // and the two can differ. For example, stored status 0 with auth_status 1 shows verified,
        // but the row cannot be clicked and its title uses color_3.
        val verifyStatusHelper = AuthStatusStore(this)
        val ratingType = verifyStatusHelper.getAuthStatus()
        val zhiMa = userAuthResult.zhima
        if (zhiMa != null && zhiMa.disabled != 1) {
            setSesameVisible(View.VISIBLE)
            setSesameClickable(ratingType)
            if (zhiMa.auth_status == 1) {
                sesameAuthorized = true
                sesameUrl = userAuthResult.zhima.url
                showVerified(sesameStatus!!)
            } else {
                sesameAuthorized = false
                showUnverified(sesameStatus!!)
            }
        } else {
            setSesameVisible(View.GONE)
            return
        }
    }

    private fun setSesameVisible(visibility: Int) {
        sesameLayout?.visibility = visibility
        sesameSeparator?.visibility = visibility
    }

    private fun refreshCerts(userAuthResult: UserAuthResult) {
        // Without a certs block the method returns before refreshMoreCerts, which reads certs with
        // no null check of its own.
        val userCertsBean = userAuthResult.certs ?: return
        if (userCertsBean.car_front != null) {
            val carFrontBean = userCertsBean.car_front
            setCertStatus(drivingStatus!!, carFrontBean.status)
        }
        if (userCertsBean.bank_card != null) {
            val bankCardBean = userCertsBean.bank_card
            setCertStatus(bankCardStatus!!, bankCardBean.status)
        }
        refreshMoreCerts(userAuthResult)
    }

    private fun setCertStatus(view: TextView, certRet: Int) {
        // Status 0, 1 and 2 map to unverified, verified and pending; any other value leaves the
        // label unchanged.
        when (certRet) {
            0 -> showUnverified(view)
            1 -> showVerified(view)
            2 -> showPending(view)
        }
    }

    private fun showUnverified(view: TextView) {
        view.text = "未认证"
        view.setTextColor(resources.getColor(R.color.color_3))
    }

    private fun showVerified(view: TextView) {
        view.text = "已认证"
        view.setTextColor(resources.getColor(R.color.color_10))
    }

    /**
     * This field is kept across refreshes and is not reset at the start of refreshMoreCerts.
     */
    private var certVerified: Boolean = false

    /**
     * With no extra certificate, the other row shows unverified. Otherwise each present
     * certificate, checked in order 1 to 4, sets the flag true on status 1 and false on status 2,
     * so the last one decides: status 1 on the first and 2 on the second gives pending. Other
     * statuses leave the flag as it was, even from an earlier refresh, and a false flag shows
     * pending rather than unverified.
     */
    private fun refreshMoreCerts(userAuthResult: UserAuthResult) {
        val userCertsBean = userAuthResult.certs
        if (userCertsBean.cert_more_1 == null && userCertsBean.cert_more_2 == null && userCertsBean.cert_more_3 == null && userCertsBean.cert_more_4 == null) {
            setCertStatus(otherStatus!!, 0)
            return
        }
        if (userCertsBean.cert_more_1 != null) {
            val certMore1 = userCertsBean.cert_more_1
            if (certMore1.status == 1) {
                certVerified = true
            } else if (certMore1.status == 2) {
                certVerified = false
            }
        }
        if (userCertsBean.cert_more_2 != null) {
            val certMore2 = userCertsBean.cert_more_2
            if (certMore2.status == 1) {
                certVerified = true
            } else if (certMore2.status == 2) {
                certVerified = false

            }
        }
        if (userCertsBean.cert_more_3 != null) {
            val certMore3 = userCertsBean.cert_more_3
            if (certMore3.status == 1) {
                certVerified = true
            } else if (certMore3.status == 2) {
                certVerified = false

            }
        }
        if (userCertsBean.cert_more_4 != null) {
            val certMore4 = userCertsBean.cert_more_4
            if (certMore4.status == 1) {
                certVerified = true
            } else if (certMore4.status == 2) {
                certVerified = false

            }
        }
        if (!certVerified) {
            setCertStatus(otherStatus!!, 2)
        } else {
            setCertStatus(otherStatus!!, 1)
        }
    }

    private fun setSesameClickable(ratingType: Int) {
        // Only auth status 1 makes the sesame row clickable, with a color_4 title. Any other
        // status switches clicks off and uses color_3.
        if (ratingType == 1) {
            sesameLayout?.isClickable = true
            findViewById<TextView>(R.id.title_sesame)!!.setTextColor(resources.getColor(R.color.color_4))
        } else {
            sesameLayout?.isClickable = false
            findViewById<TextView>(R.id.title_sesame)!!.setTextColor(resources.getColor(R.color.color_3))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_level_upgrade
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Key presses are reported to instrumentation, then passed to the base class unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this@LevelUpgradeActivity.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this@LevelUpgradeActivity.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }


    override fun onStart() {
        // The start is reported before super.onStart and its end mark after it. onStop reports
        // only before calling super.
        NBSApplicationStateMonitor.getInstance().activityStarted(this@LevelUpgradeActivity.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }


    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this@LevelUpgradeActivity.javaClass.name)
        super.onStop()
    }

}
