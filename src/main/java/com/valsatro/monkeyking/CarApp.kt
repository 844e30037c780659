package com.valsatro.monkeyking

import android.content.Context
import android.support.multidex.MultiDexApplication
import com.facebook.drawee.backends.pipeline.Fresco
import com.valsatro.library.util.AppConfig
import com.valsatro.library.util.EnvConfig
import com.mob.MobSDK
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class CarApp : MultiDexApplication() {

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
        //初始化网络工具的环境设置
        EnvConfig.setEnv(AppConfig.getEnvIndex())
        Fresco.initialize(applicationContext)

        //ShareSDK 未配置
        MobSDK.init(applicationContext, "", "")
        // The end marker comes last so the measured span covers every init step above it.
        NBSAppInstrumentation.applicationCreateEndIns()
    }

}
