/*
 * Sends analytics events to the Sensors Data SDK without running the SDK call on the calling
 * thread. trackSensorsData logs the key and value, then subscribes an Observable on the io
 * scheduler whose source calls track.
 */
package com.valsatro.library.util

import android.content.Context
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class SensorsTracker(private val context: Context) {

    // type and info are not reported; the source emits nothing
    fun trackEvent(type:String,info:String) {
        Observable.create(object : ObservableOnSubscribe<Any> {
            override fun subscribe(emitter: ObservableEmitter<Any>) {
            }
        }).subscribeOn(Schedulers.io()).subscribe()
    }
    fun trackSensorsData(key: String, value: JSONObject) {
        LogUtil.logError("onSensorsDataTrack,key=$key  ;value= $value")
        Observable.create(SensorsTrackSource(key, value)).subscribeOn(Schedulers.io()).subscribe()
    }
    /**
     * The source never emits or completes; subscribing only serves to run track on an io thread.
     */
    private class SensorsTrackSource(private val key: String, private val value: JSONObject) : ObservableOnSubscribe<Any> {
        override fun subscribe(emitter: ObservableEmitter<Any>) {
            SensorsDataAPI.sharedInstance().track(key, value)
        }
    }
}
