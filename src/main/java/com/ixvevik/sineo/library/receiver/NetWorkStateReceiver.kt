/*
 * Broadcast receiver that logs each intent it receives and forwards it to one listener, without
 * reading the intent.
 */
package com.ixvevik.sineo.library.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.valsatro.library.util.LogUtil

class NetWorkStateReceiver : BroadcastReceiver() {

    private lateinit var listener: NetWorkStateListener

    override fun onReceive(context: Context, intent: Intent) {
        LogUtil.log("NetWorkStateReceiver, onReceive")
        // The listener is lateinit, so setListener must run before the first broadcast or this
        // access throws.
        listener.onStateChanged()
    }

    fun setListener(listner: NetWorkStateListener) {
        listener = listner
    }

    interface NetWorkStateListener {
        fun onStateChanged()
    }

}
