/*
 * Presenter base that turns errors reported through ErrorHandler into feedback on its view, always
 * closing the loading dialog first. Subclasses may override the toast handlers, but the dispatch
 * in onError2 is final.
 */
package com.valsatro.library.base

import android.content.Context
import com.valsatro.library.api.ApiException
import com.valsatro.library.util.NetworkUtils

abstract class BasePresenter<V : LoadingToastView>(protected val context: Context, protected val view: V) : ErrorHandler {

    open fun onApiException(apiExcpetion: ApiException) {
        view.showToast(apiExcpetion.message)
    }

    open fun onNetworkUnavailable() {
        view.showToast("网络不给力哦")
    }

    private fun openNetworkSettings() {
        NetworkUtils.showNetworkDialog(context)
    }

    final override fun onError2(apiException: ApiException?) {
        view.dismissLoadingDialog()
        // Network state is checked before the exception, so offline errors show the network toast
        // even when apiException is null.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            onNetworkUnavailable()
            return
        }
        if (apiException == null) return
        // Codes not listed are ignored once the dialog is closed.
        when (apiException.code) {
            10002,
            10004,
            10005 -> onApiException(apiException)
            10003 -> openNetworkSettings()
        }
    }
}
