package com.valsatro.monkeyking.mvpactivity.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import cn.jpush.android.api.JPushInterface

import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.AndroidBean
import com.valsatro.library.util.ActivityNavigator
import com.valsatro.library.util.AppInfoHelper
import com.valsatro.library.util.CacheUtil
import com.valsatro.library.util.ConstantsUtil
import com.valsatro.library.util.LoginStateHelper
import com.valsatro.library.util.PreferenceHelper
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.utils.AppHelper
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Settings screen. Each row click is passed to SettingPresenter, and the presenter reports back
 * through the SettingView methods below.
 */
@NBSInstrumented
class SettingActivity : MvpBaseActivity(), SettingContract.SettingView, View.OnClickListener {

    /**
     * Each read builds a new SettingPresenter through createPresenter. The code below reaches the
     * presenter only through mvpPresenter, cast to SettingPresenter.
     */
    override val view: BasePresenter
        get() = createPresenter()


    override val layoutId: Int
        get() = R.layout.act_setting

    override fun initExtras() {

    }


     override fun initTitle() {
        setToolbarTitle("设置")
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        (mvpPresenter as SettingPresenter).start()
        // The cache size is shown right away. showCacheSize also lets the presenter replace it
        // later.
        val sizeTxt = CacheUtil.getCacheSize(this)
        showCacheSize(sizeTxt)

        val version = "版本号V" + AppInfoHelper.getVersionName(this)
        findViewById<TextView>(R.id.version_name).text = version

        val pushToggle = findViewById<ToggleButton>(R.id.setting_push)
        // CompoundButton.setChecked fires any listener already attached. If this ran after
        // initListener, it would switch JPush and show a toast.
        pushToggle.isChecked = ActivityNavigator(this).isPushOpen()

        val loginStateHelper = LoginStateHelper(this)
        // The contact section and logout row are shown only to logged-in users. The lookups use ?.
        // so a layout without these views is tolerated.
        if (loginStateHelper.isLoggedIn()) {
            findViewById<LinearLayout>(R.id.personal_contact_ll)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.logout_relative)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.personal_contact_ll)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.logout_relative)?.visibility = View.GONE
        }
        (mvpPresenter as SettingPresenter?)?.loadCreditInfo()
    }

    override fun initListener() {
        findViewById<ToggleButton>(R.id.setting_push).setOnCheckedChangeListener { buttonView, isChecked ->
            PreferenceHelper(this@SettingActivity).putString(ConstantsUtil.MINE_SETTINGS_CLOSE_PUSH, "")
            if (isChecked) {
                JPushInterface.resumePush(this@SettingActivity)
                showToast("已开启推送")
            } else {
                JPushInterface.stopPush(this@SettingActivity)
                showToast("已关闭推送")
            }
            // The stored flag is written after JPush is switched. initData reads it back to set
            // the toggle the next time.
            ActivityNavigator(this@SettingActivity).setPushOpen(isChecked)
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        findViewById<RelativeLayout>(R.id.setting_personal_info).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.setting_emer_contact).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mine_cust_service).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.setting_app_rating).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.seting_check_version).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.setting_clr_cache).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.logout_relative).setOnClickListener(this)
        // credit_rl is optional in the layout, hence ?. Whether it stays clickable is decided
        // later by setCreditInfo.
        findViewById<RelativeLayout>(R.id.credit_rl)?.setOnClickListener(this)
    }


    protected fun createPresenter(): SettingPresenter {
        return SettingPresenter(this, this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The enter and exit calls bracket the dispatch. trackViewOnClick runs afterwards, also
        // for ids not listed here.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            R.id.setting_personal_info -> (mvpPresenter as SettingPresenter).openPersonalInfo(this)
            R.id.setting_emer_contact -> (mvpPresenter as SettingPresenter).openEmergencyContact(this)
            R.id.mine_cust_service -> (mvpPresenter as SettingPresenter).callCustomerService(this)
            R.id.setting_app_rating -> (mvpPresenter as SettingPresenter).rateApp(this)
            R.id.seting_check_version -> (mvpPresenter as SettingPresenter).checkVersion()
            R.id.setting_clr_cache -> (mvpPresenter as SettingPresenter).clearCache(this)
            R.id.logout_relative -> (mvpPresenter as SettingPresenter).logout()
            R.id.credit_rl -> (mvpPresenter as SettingPresenter).openCredit()

        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun setCreditInfo(value: String?, isShowCToF: Boolean) {
        // A null value shows empty text instead of "null".
        val creditValue = value ?: ""
        findViewById<TextView>(R.id.credit_tv)?.text = creditValue
        // setOnClickListener makes a view clickable, so this must run after initListener.
        // Otherwise the row becomes clickable again whatever isShowCToF is.
        findViewById<RelativeLayout>(R.id.credit_rl)?.isClickable = isShowCToF
        findViewById<ImageView>(R.id.credit_arrow_iv)?.visibility = if (isShowCToF) View.VISIBLE else View.GONE
    }

    override fun checkUpdate(bean: AndroidBean) {
        AppHelper(this).checkUpdate(bean, null)
    }

    override fun clearCache() {
        AppHelper(this).clearCache()
    }

    override fun showCacheSize(cacheSize: String) {
        findViewById<TextView>(R.id.cache_status).text = cacheSize
    }

    override fun exitWithResult() {
        // The caller receives result code 100 with an empty Intent, then this screen closes.
        setResult(100, Intent())
        finish()
    }


    /**
     * The presenter is torn down before the base class destroys the activity.
     */
    override fun onDestroy() {
        (mvpPresenter as SettingPresenter).destroy()
        super.onDestroy()
    }

    override fun onLoadFinish() {
    }

    /**
     * Tracing starts before super.onCreate so the trace covers the base setup. The end mark
     * follows it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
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
}
