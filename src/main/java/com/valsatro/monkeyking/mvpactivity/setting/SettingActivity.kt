/*
 * Settings screen that fills its rows once in initData and turns taps into calls on the presenter.
 * The rows it fills are the cache size, the version label, the push switch and the rows that
 * depend on whether a user is logged in. initData registers the presenter's download receiver and
 * onDestroy unregisters it, so the two must stay paired. The presenter answers through
 * showCacheSize, showUpdate, onLatestVersion and onLogout. Each lifecycle and key override wraps
 * the superclass call with NBS instrumentation calls.
 */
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
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.DeviceUtil
import com.valsatro.library.util.FileUtils
import com.valsatro.library.util.TrackingKeys
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.util.PreferenceStore
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.utils.AppUpdateManager
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Settings screen. Each row click is passed to SettingPresenterImpl, and the presenter reports back
 * through the SettingView methods below.
 */
@NBSInstrumented
class SettingActivity : MvpBaseActivity<SettingPresenterImpl>(), SettingContract.SettingView, View.OnClickListener {

    /**
     * Each read builds a new SettingPresenterImpl through createPresenter. The code below reaches the
     * presenter only through presenter, cast to SettingPresenterImpl.
     */
    val view: BasePresenter<*>
        get() = createPresenter()


    override fun getLayoutId(): Int = R.layout.act_setting

    fun initExtras() {

    }


     override fun initTitle() {
        setMainTitle("设置")
    }

    /**
     * Registers the download receiver first. It then shows the cache size through showCacheSize,
     * the same method the presenter calls after clearing the cache, so both paths fill the label
     * the same way.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        (presenter as SettingPresenterImpl).registerDownloadReceiver()
        val sizeTxt = FileUtils.getCacheSize(this)
        showCacheSize(sizeTxt)

        val version = "版本号V" + DeviceUtil.getVersionName(this)
        findViewById<TextView>(R.id.version_name)!!.text = version

        val pushToggle = findViewById<ToggleButton>(R.id.setting_push)!!
        // The switch starts from the value that the change listener stores with setJpushEnabled,
        // so the user's last choice is restored on each visit.
        pushToggle.isChecked = AppConfigStore(this).isJpushEnabled()

        val loginStateHelper = UserPrefs(this)
        // Only the presence of a token is checked. With one, the contact section and the logout
        // row are shown; without one, both are removed from layout with GONE.
        if (loginStateHelper.hasToken()) {
            findViewById<LinearLayout>(R.id.personal_contact_ll)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.logout_relative)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.personal_contact_ll)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.logout_relative)?.visibility = View.GONE
        }
    }

    override fun initListeners() {
        // On each change this writes an empty string under a tracking key, resumes or stops JPush,
        // and saves the new state for initData to read on the next visit.
        findViewById<ToggleButton>(R.id.setting_push)!!.setOnCheckedChangeListener { buttonView, isChecked ->
            PreferenceStore(this@SettingActivity).putString(TrackingKeys.mineSettingsClosePush, "")
            if (isChecked) {
                JPushInterface.resumePush(this@SettingActivity)
                showToast("已开启推送")
            } else {
                JPushInterface.stopPush(this@SettingActivity)
                showToast("已关闭推送")
            }
            AppConfigStore(this@SettingActivity).setJpushEnabled(isChecked)
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        findViewById<RelativeLayout>(R.id.setting_personal_info)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.setting_emer_contact)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mine_cust_service)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.setting_app_rating)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.seting_check_version)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.setting_clr_cache)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.logout_relative)!!.setOnClickListener(this)
        // credit_rl is looked up with a safe call, so a layout without it is skipped. The rows
        // above use !! and throw if their view is absent.
        findViewById<RelativeLayout>(R.id.credit_rl)?.setOnClickListener(this)
    }


    override fun createPresenter(): SettingPresenterImpl {
        return SettingPresenterImpl(this, this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // Only the seven ids below reach the presenter. A null view or any other id, credit_rl
        // included, runs only the tracking calls around this block.
        when (v?.id) {
            R.id.setting_personal_info -> (presenter as SettingPresenterImpl).openUserInfo(this)
            R.id.setting_emer_contact -> (presenter as SettingPresenterImpl).openContacts(this)
            R.id.mine_cust_service -> (presenter as SettingPresenterImpl).openContactUs(this)
            R.id.setting_app_rating -> (presenter as SettingPresenterImpl).openAppMarket(this)
            R.id.seting_check_version -> (presenter as SettingPresenterImpl).openNetworkSettings()
            R.id.setting_clr_cache -> (presenter as SettingPresenterImpl).clearCache(this)
            R.id.logout_relative -> (presenter as SettingPresenterImpl).logout()

        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * A null value shows as empty text. isShowCToF both makes the credit row clickable and shows
     * its arrow, so the two always match.
     */
    fun setCreditInfo(value: String?, isShowCToF: Boolean) {
        val creditValue = value ?: ""
        findViewById<TextView>(R.id.credit_tv)?.text = creditValue
        findViewById<RelativeLayout>(R.id.credit_rl)?.isClickable = isShowCToF
        findViewById<ImageView>(R.id.credit_arrow_iv)?.visibility = if (isShowCToF) View.VISIBLE else View.GONE
    }

    override fun showUpdate(bean: AndroidBean) {
        // The second argument to showUpdateDialog is passed as null.
        AppUpdateManager(this).showUpdateDialog(bean, null)
    }

    override fun onLatestVersion() {
        AppUpdateManager(this).showUpToDateDialog()
    }

    /**
     * Same presenter call as the setting_clr_cache branch of onClick.
     */
    fun clearCache() {
        (presenter as SettingPresenterImpl).clearCache(this)
    }

    override fun showCacheSize(cacheSize: String) {
        findViewById<TextView>(R.id.cache_status)!!.text = cacheSize
    }

    override fun onLogout() {
        // Returns result code 100 with an empty Intent, so the screen that started this one can
        // react to logout by checking that code.
        setResult(100, Intent())
        finish()
    }


    /**
     * The receiver is unregistered before super.onDestroy, to balance the registration done in
     * initData.
     */
    override fun onDestroy() {
        (presenter as SettingPresenterImpl).unregisterDownloadReceiver()
        super.onDestroy()
    }

    override fun onDownloadComplete() {
    }

    /**
     * Tracing starts before super.onCreate and the create-end mark follows it, so the time spent
     * in the base class setup falls inside the measured span.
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
