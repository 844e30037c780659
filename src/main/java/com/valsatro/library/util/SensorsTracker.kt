package com.valsatro.library.util

import android.content.Context
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.i_2
import io.reactivex.j
import io.reactivex.k
import org.json.JSONObject

class SensorsTracker(private val context: Context) {

    // type and info are not reported; the source emits nothing
    fun trackEvent(type:String,info:String) {
        i_2.a(object : k<Any> {
            override fun a(emitter: j<Any>) {
            }
        }).b(io.reactivex.g.a_2.b()).f()
    }
    fun trackSensorsData(key: String, value: JSONObject) {
        LogUtil.logError("onSensorsDataTrack,key=$key  ;value= $value")
        // The source's only effect is the SensorsDataAPI track call, so the chain never receives
        // an item.
        i_2.a(SensorsTrackSource(key, value)).b(io.reactivex.g.a_2.b()).f()
    }
    /**
     * Never emits or completes; the emitter is unused.
     */
    private class SensorsTrackSource(private val key: String, private val value: JSONObject) : k<Any> {
        override fun a(emitter: j<Any>) {
            SensorsDataAPI.sharedInstance().track(key, value)
        }
    }
}
