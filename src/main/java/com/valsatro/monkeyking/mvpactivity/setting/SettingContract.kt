/*
 * Declares the settings screen contract: the view reports update availability, cache size, logout
 * and download completion, and shows loading dialogs and toasts through LoadingToastView.
 */
package com.valsatro.monkeyking.mvpactivity.setting

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.AndroidBean

interface SettingContract {
    interface SettingView : LoadingToastView {
        fun showUpdate(android: AndroidBean)
        fun onLatestVersion()
        fun showCacheSize(cacheSize: String)
        fun onLogout()
        fun onDownloadComplete()
    }

    interface SettingPresenter : ErrorHandler
}
