package com.valsatro.monkeyking.mvpactivity.login.fragment.quicklogin

import com.valsatro.library.base.LoadingToastView

/**
 * The quick-login page: it only shows the loading picture until LoginActivity shows the code form.
 */
interface QuickLoginContract {
    interface View2 : LoadingToastView
}
