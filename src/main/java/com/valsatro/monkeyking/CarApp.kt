package com.valsatro.monkeyking

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.multidex.MultiDexApplication
import android.widget.Toast
import com.baidu.location.LocationClient
import com.baidu.mapapi.BMapManager
import com.baidu.mapapi.MKGeneralListener
import com.facebook.drawee.backends.pipeline.Fresco
import com.valsatro.library.util.AppConfig
import com.valsatro.library.util.EnvConfig
import com.valsatro.library.util.LogUtil
import com.mob.MobSDK
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.valsatro.monkeyking.adapter.PoiAdapter
import com.valsatro.monkeyking.db.CarAppDBHelper
import com.valsatro.monkeyking.util.MyCountDown
import java.util.Date

@NBSInstrumented
class CarApp : MultiDexApplication() {

    companion object {
        private lateinit var instance: CarApp

        /** The running application, for the old screens' static access. */
        @JvmStatic
        fun getInstance(): CarApp = instance

        /** Simple name of the old screen in front (set by BaseFragmentActivity). */
        @JvmField
        var CURR_SHOW_ACTIVITY: String? = null

        /** Which WeChat flow (login, bind, share) the pending WXEntryActivity reply belongs to. */
        @JvmStatic
        var wxStatus: WxStatus? = null

        /** Where the third-party login started from, kept for the bind-password screen. */
        @JvmStatic
        var thirdFromFlag: String? = null

        /** Dates chosen on the multi-choice calendar of the car-owner screens. */
        @JvmField
        var selectDates: MutableList<Date> = ArrayList()
    }

    /** Shows msg.obj as a toast for what == 103 (the download task's failure messages). */
    @JvmField
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 103) {
                Toast.makeText(applicationContext, msg.obj as String?, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** The legacy Baidu map engine, created by the first old screen that needs it. */
    @JvmField
    var mBMapManager: BMapManager? = null

    /** Seconds left on the old screens' verification-code countdowns (60 when none runs). */
    @JvmField
    var vcodeTimer: Long = 60L
    @JvmField
    var regVcodeTimer: Long = 60L
    @JvmField
    var resetVcodeTimer: Long = 60L

    /** The running countdowns (MyCountDown clears its own when it finishes). */
    @JvmField
    var orderCountDown: MyCountDown? = null
    @JvmField
    var vcodeCountDown: MyCountDown? = null
    @JvmField
    var regVcodeCountDown: MyCountDown? = null
    @JvmField
    var resetVcodeCountDown: MyCountDown? = null

    /** Places found by the old map screens, kept while they come and go (made on first use). */
    @JvmField
    var mGlobalPoiAdapter: PoiAdapter? = null

    /** The old map screens' Baidu location client (they set its options and start it). */
    @JvmField
    var mLocaClient: LocationClient? = null

    /** Starts the 60 s countdown of the change-password screen's verification code. */
    fun startVcodeCountDown() {
        vcodeCountDown = MyCountDown(60000, 1000, "VCODE_COUNTDOWN")
        vcodeCountDown?.start()
    }

    /** Starts the 60 s countdown of the reset-password screen's verification code. */
    fun startResetVcodeCountDown() {
        resetVcodeCountDown = MyCountDown(60000, 1000, "RESET_VCODE_COUNTDOWN")
        resetVcodeCountDown?.start()
    }

    /** Opens the app's database (monkeyking.db), creating its tables on first use, before the car publishing screen. */
    fun prepareDB() {
        val helper = CarAppDBHelper(this)
        helper.writableDatabase
        helper.close()
    }

    /** Logs the legacy Baidu map engine's network and key states. */
    class MyGeneralListener : MKGeneralListener {
        override fun onGetNetworkState(error: Int) {
            LogUtil.logError("BMapManager network state: $error")
        }

        override fun onGetPermissionState(error: Int) {
            LogUtil.logError("BMapManager permission state: $error")
        }
    }

    override fun attachBaseContext(base: Context) {
        // The begin and end calls wrap super so the instrumentation covers the whole base-context
        // attach.
        NBSAppInstrumentation.attachBaseContextBeginIns(base)
        super.attachBaseContext(base)
        NBSAppInstrumentation.attachBaseContextEndIns()
    }

    override fun onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns()
        super.onCreate()
        instance = this
        //初始化网络工具的环境设置
        EnvConfig.setEnv(AppConfig.getEnvIndex())
        Fresco.initialize(applicationContext)
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this))
        mLocaClient = LocationClient(applicationContext)

        //ShareSDK 未配置
        MobSDK.init(applicationContext, "", "")
        // The end marker comes last so the measured span covers every init step above it.
        NBSAppInstrumentation.applicationCreateEndIns()
    }

}
