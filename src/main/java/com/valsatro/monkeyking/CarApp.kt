package com.valsatro.monkeyking

import android.content.Context
import android.support.multidex.MultiDexApplication
import com.facebook.drawee.backends.pipeline.Fresco
import com.valsatro.library.util.AppConfig
import com.valsatro.library.util.EnvConfig
import com.mob.MobSDK
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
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

        //ShareSDK 未配置
        MobSDK.init(applicationContext, "", "")
        // The end marker comes last so the measured span covers every init step above it.
        NBSAppInstrumentation.applicationCreateEndIns()
    }

}
