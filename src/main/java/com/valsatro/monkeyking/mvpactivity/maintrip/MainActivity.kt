/*
 * Main host screen that stacks a main fragment and an ad fragment from the layout and shows
 * exactly one of them. `initViews` must run before `initData`, because the show and hide calls
 * force-unwrap both fragment fields. `initData` picks the visible fragment from the "url" extra
 * and sets the environment label. It then runs analytics and config setup on an IO thread. Push
 * intents are relayed through LiveDataBus, and back presses need a second press within two seconds
 * to close the screen.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.baidu.mobstat.StatService
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.ArouterNavigator
import com.valsatro.library.util.ChannelUtils
import com.valsatro.library.util.EnvConfig
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.StartupHelper
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.maintrip.ad_main.MainAdFragment
import com.valsatro.monkeyking.receive.UserLocationService
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tendcloud.tenddata.TCAgent
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_main.*

/**
 * App主界面
 */
@NBSInstrumented
class MainActivity : BaseActivity() {
    override fun initViews() {
        // Both fragments come from the layout by id, so the casts throw if either id is missing or
        // holds another type.
        mainFragment = fragmentManager.findFragmentById(R.id.activity_main_fragment_main) as MainManagerFragment
        adFragment = fragmentManager.findFragmentById(R.id.activity_main_fragment_ad) as MainAdFragment
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initListeners() {

    }

    /**
     * 百度统计与 TalkingData 初始化
     */
    fun initAnalytics(context: Context) {
        // The channel tag is shared by both analytics services, so they report the same channel.
        val channel = ChannelUtils.getAppChannel(context)
        LogUtil.log("initStatService, channel= $channel")
        StatService.setAppChannel(context, channel, true)
        TCAgent.init(context, "YOUR_TALKINGDATA_APP_ID", channel)
    }

    private var mainFragment: MainManagerFragment? = null
    private var adFragment: MainAdFragment? = null
    private val fragmentManager = supportFragmentManager

    override fun initData() {
        StartupHelper(this).execute()
        // A launch intent without a "url" extra goes straight to the main fragment. Any non-null
        // value, even an empty string, shows the ad fragment instead.
        if (intent.getStringExtra("url") == null)
            dismissAd()
        else
            showAd()


        initVersionLabel()
        ArouterNavigator.instance.initRouter(application)
        // 在后台线程初始化第三方服务
        Observable.create(ObservableOnSubscribe<Any> {
            initThirdParty()
        }).subscribeOn(Schedulers.io()).subscribe()
    }

    private fun initThirdParty() {
        LogUtil.d("MainActivity initThirdParty enter")
        val context = this@MainActivity
        // Turns the navigation flag off in the stored config on every start, before analytics are
        // initialised.
        AppConfigStore(context).setShowNavi(false)
        initAnalytics(context)
        LogUtil.d("MainActivity initThirdParty leave")
    }

    private fun showAd() {
        LogUtil.log("showAd")
        // `commitAllowingStateLoss` lets this switch go through even after the activity state has
        // been saved. The switch may be lost if the activity is later restored.
        fragmentManager.beginTransaction().hide(mainFragment!!).show(adFragment!!).commitAllowingStateLoss()
    }

    fun dismissAd() {
        LogUtil.log("dismissAd")
        fragmentManager.beginTransaction().hide(adFragment!!).show(mainFragment!!).commitAllowingStateLoss()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only a "JPUSH_KET" extra equal to "JPUSH_MAIN" posts 0 to "GO_MAIN_LIVEDATA_KEY". A null
        // intent, a missing extra or any other value does nothing.
        when (intent?.getStringExtra("JPUSH_KET")) {
            "JPUSH_MAIN" -> {
                LiveDataBus.get().with("GO_MAIN_LIVEDATA_KEY").postValue(0)
            }
        }
    }

    fun afterInit() {
    }

    private var disposable: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        if (disposable != null) {
            if (disposable!!.isDisposed)
                disposable!!.dispose()
        }
    }


    override fun isToolbarEnabled(): Boolean {
        return false
    }

    private var lastBackPressTime: Long = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentTime = System.currentTimeMillis()
            // With `lastBackPressTime` at 0, a press at 10000 ms shows the toast and records
            // 10000. A second press at 11500 (a gap of 1500) finishes the activity, while a press
            // at 12500 (a gap of 2500) only shows the toast again.
            if (currentTime - lastBackPressTime > 2000) {
                showToast("再按一次退出程序")
                lastBackPressTime = currentTime
                // Returning true consumes the back key, so the default back handling never runs on
                // the first press.
                return true
            } else {
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 根据环境类型显示版本标签
     *     类型 0 显示 测
     *     类型 1 显示 预
     *     类型 2 不显示
     *     类型 3 显示 开
     *     其他显示 正
     */
    private fun initVersionLabel() {
        when (EnvConfig.getEnv()) {
            0 -> setVersionLabel(true, "测")
            1 -> setVersionLabel(true, "预")
            2 -> setVersionLabel(false, "")
            3 -> setVersionLabel(true, "开")
            else -> setVersionLabel(true, "正")

        }
    }

    private fun setVersionLabel(visible: Boolean, label: String) {
        // For type 2 the view is set to GONE, so the empty label takes no layout space.
        version_type.visibility = if (visible) View.VISIBLE else View.GONE
        version_type.text = label
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before `super.onCreate`, so the base class's creation work falls inside
        // the traced span.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // The location service is started on every creation of this activity, including after a
        // configuration change.
        startService(Intent(this, UserLocationService::class.java))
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
}
