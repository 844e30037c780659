/*
 * Wraps ARouter in one lazily created instance. initRouter must run with the Application before
 * either navigate method. Each navigate method builds a fixed route path and starts navigation
 * through ARouter's shared instance.
 */
package com.valsatro.library.util

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

class ArouterNavigator private constructor() {



    companion object {
        val instance: ArouterNavigator
            get() = SingletonHolder.instance
    }

    /**
     * The holder is initialized on first access to instance, so the single navigator is built once
     * during JVM class initialization.
     */
    private object SingletonHolder {
        val instance = ArouterNavigator()
    }

    fun initRouter(application: Application) {
        // Outside release builds three extra calls run before ARouter.init(application); release
        // builds make only that call.
        if (!EnvConfig.isRelease()) {
            ARouter.openLog()
            ARouter.openDebug()
            ARouter.printStackTrace()
        }
        ARouter.init(application)
    }

    fun navigateToLogin() {
        ARouter.getInstance().build("/user/login").navigation()
    }
    fun navigateToChat() {
        ARouter.getInstance().build("/em/chat").navigation()
    }

}
