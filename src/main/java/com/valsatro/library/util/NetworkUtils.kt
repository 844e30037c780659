/*
 * Answers whether the device has network access by reading ConnectivityManager state.
 */
package com.valsatro.library.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

class NetworkUtils {

    companion object {
        /**
         * Reports only on the active network: false when none is active, otherwise its isAvailable
         * flag.
         */
        fun isNetworkAvailable(context: Context): Boolean {
            val manager: ConnectivityManager = context.getSystemService(
                    Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (manager != null) {
                val info: NetworkInfo? = manager.activeNetworkInfo
                if (info != null) {
                    return info.isAvailable
                }
            }
            return false
        }

        fun showNetworkDialog(context: Context) {
            // Despite the name, this only clears a UserPrefs instance created for the context.
            UserPrefs(context).clear()
        }

        /**判断系统网络状态.
         */
        fun isAnyNetworkConnected(context: Context): Boolean {
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (connectivity != null) {
                val info = connectivity.allNetworkInfo
                if (info != null) {
                    // Returns true at the first network found in the CONNECTED state, whichever
                    // network is active.
                    for (i in info.indices) {
                        if (info[i].state == NetworkInfo.State.CONNECTED) {
                            return true
                        }
                    }
                }
            }
            return false
        }
    }
}
