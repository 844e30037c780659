package com.valsatro.library.util

import android.app.Application
import com.alibaba.android.arouter.d.a_2

class ArouterNavigator private constructor() {



    companion object {
        val instance: ArouterNavigator
            get() = SingletonHolder.instance
    }

    /**
     * The holder is initialised on first access to instance, and JVM class initialisation creates
     * exactly one ArouterNavigator.
     */
    private object SingletonHolder {
        val instance = ArouterNavigator()
    }

    fun initRouter(application: Application) {
        // Outside release builds three extra calls run before a_2.a(application); release builds
        // make only that call.
        if (!EnvConfig.isRelease()) {
            a_2.d()
            a_2.b()
            a_2.e()
        }
        a_2.a(application)
    }

    fun navigateToLogin() {
        a_2.a().a("/user/login").j()
    }
    fun navigateToChat() {
        a_2.a().a("/em/chat").j()
    }

}
