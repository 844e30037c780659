/*
 * Startup screen without a toolbar. initData clears two location flags, starts the presenter, and
 * runs third-party setup on an IO thread without waiting for it. The presenter answers through the
 * view callbacks navigateToMain or showAd, and both end in goNextPage. goNextPage opens either the
 * guide pages or the main screen and then finishes this activity. Ad data received by showAd is
 * kept and forwarded to the main screen as extras.
 */
package com.valsatro.monkeyking.mvpactivity.splash

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.valsatro.library.bean.AdinfoBean
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.EnvConfig
import com.valsatro.library.util.LocationHelper
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.activity.GuidePagesActivity
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity
import com.valsatro.monkeyking.utils.ChatHelper
import com.networkbench.agent.impl.NBSAppAgent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

/*
 *
 *======================
 * 闪屏广告、引导页
 *======================
 */
@NBSInstrumented
class SplashActivity : MvpBaseActivity<SplashPresenter>(), SplashContract.SplashView {

    /**
     * Set only by showAd, so it stays null when the presenter calls navigateToMain.
     */
    private var adInfo: AdinfoBean? = null

    override fun initViews() {
    }

    fun initExtras() {
    }

    override fun navigateToMain() {
        goNextPage()
    }

    override fun showAd(splashAdInfo: AdinfoBean) {
        // Must be stored before goNextPage runs, because goNextPage reads it while building the
        // main-screen intent.
        adInfo = splashAdInfo
        goNextPage()
    }

    override fun initListeners() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun createPresenter(): SplashPresenter {
        return SplashPresenter(this, this)
    }

    override fun initData() {
        LogUtil.d("SplashActivity initData enter")
        // Two separate helper instances each write one flag as false, and both writes happen
        // before the presenter starts.
        LocationHelper(this).saveOptionalFlag(false)
        LocationHelper(this).saveFlag(false)
        presenter.start()

        // The subscribe lambda runs initThirdParty once on an io thread and never emits. Because
        // the subscription is not kept, initData returns without waiting for it.
        Observable.create(ObservableOnSubscribe<Any> { initThirdParty() }).subscribeOn(Schedulers.io()
        ).subscribe()
        LogUtil.d("SplashActivity initData leave")
    }

    private fun initThirdParty() {
        LogUtil.d("initThirdParty enter")

        // Release and non-release builds start the agent with different keys but the same options.
        if (EnvConfig.isRelease()) {
            NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY_1").withLocationServiceEnabled(true).enableLogging(true).start(applicationContext)
        } else {
            NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY_2").withLocationServiceEnabled(true).enableLogging(true).start(applicationContext)
        }
        NBSAppAgent.setLogging(100)
        // Initialised with the application context rather than this activity, which finishes right
        // after navigating.
        val imMessageManager: ChatHelper = ChatHelper.instance
        imMessageManager.init2(applicationContext)


        LogUtil.d("initThirdParty leave")
    }

    /**
     * Guide pages win: when isShowNavi is true, the ad extras are dropped even if adInfo is set.
     * The activity's own intent property is overwritten, and finish removes the splash so Back
     * does not return to it.
     */
    fun goNextPage() {
        LogUtil.log("goPage")
        if (AppConfigStore(this).isShowNavi()) {
            //需要引导页
            intent = Intent(this, GuidePagesActivity::class.java)

        } else {
            //进入首页
            intent = Intent(this, MainActivity::class.java)

            // The extras are added only when an ad was received, and each of pic, url and title
            // may still be null.
            if (adInfo != null) {
                intent.putExtra("pic", adInfo?.pic)
                intent.putExtra("url", adInfo?.url)
                intent.putExtra("title", adInfo?.title)
            }
        }
        startActivity(intent)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Returning false turns off the base class toolbar for this screen.
     */
    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)

    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

}
