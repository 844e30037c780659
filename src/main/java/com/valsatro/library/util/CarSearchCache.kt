/*
 * Keeps the car search state (pickup start time, return end time, chosen filter conditions and a
 * request session id) in a PreferenceStore built from the given Context. Start time, filter
 * condition and session id are written on an RxJava io thread, so the caller does not wait and a
 * read right after the set may still see the old value. The end time is written on the calling
 * thread. Getters for the two times fall back to DateUtil defaults when nothing is stored, and the
 * filter condition is kept as Gson JSON.
 */
package com.valsatro.library.util

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.valsatro.library.bean.ConditionsBean
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

class CarSearchCache(context: Context) {

    private val preferences: PreferenceStore = PreferenceStore(context)

    companion object {
        private val KEY_STARTTIME = "START_TIME"
        private val KEY_ENDTIME = "END_TIME"
        private val KEY_CAR_SEARCH_FILTER_CONDITION = "CAR_SEARCH_FILTER_CONDTION"
        private val SENSOR_DATA_REQUEST_ID = "SENSOR_DATA_REQUEST_ID"
    }

    /**
     * Resets every stored value. Three of the four writes are asynchronous, so they may land after
     * this returns.
     */
    fun clear() {
        setStartTime("")
        setEndTime("")
        setCarSearchFilterCondition(ConditionsBean())
        setSensorDataRandomId("")
    }

    /**
     * An empty or missing value is replaced by DateUtil.getDefaultStartTime(), and that default is
     * not written back.
     */
    fun getStartTime(): String {
        var startTime = preferences.getString(KEY_STARTTIME)
        LogUtil.logIfNotDebug("app Cache startTime =" + startTime)
        if (TextUtils.isEmpty(startTime)) {
            startTime = DateUtil.getDefaultStartTime()
        }
        return startTime
    }

    fun setStartTime(startTime: String) {
        Observable.create(ObservableOnSubscribe<Any> { e ->
            LogUtil.logIfNotDebug("startTime setTime =" + startTime)
            preferences.putString(KEY_STARTTIME, startTime)
        }).subscribeOn(Schedulers.io())
                .subscribe()
    }

    /**
     * With nothing stored, the default start plus two days is returned, so an empty cache yields a
     * two-day window from the default start.
     */
    fun getEndTime(): String {
        var json = preferences.getString(KEY_ENDTIME)
        LogUtil.logIfNotDebug("json =" + json)
        if (TextUtils.isEmpty(json)) {
            json = DateUtil.addTwoDays(DateUtil.getDefaultStartTime())
        }
        return json
    }

    /**
     * Unlike the other setters, this writes synchronously on the caller's thread.
     */
    fun setEndTime(endTime: String) {
        LogUtil.logIfNotDebug("endTime setTime =" + endTime)
        preferences.putString(KEY_ENDTIME, endTime)
    }

    /**
     * If reading or Gson parsing throws, the freshly built default ConditionsBean is returned
     * instead.
     */
    fun getCarSearchFilterCondition(): ConditionsBean {
        var carSearchFilterCondition = ConditionsBean()
        try {
            val gson = Gson()
            val conditionString = preferences.getString(KEY_CAR_SEARCH_FILTER_CONDITION)
            carSearchFilterCondition = gson.fromJson(conditionString, ConditionsBean::class.java)
        } catch (e: Exception) {
            LogUtil.logIfNotDebug("carSearchFilterCondition, get e = $e")
        }

        LogUtil.logIfNotDebug("carSearchFilterCondition, get = $carSearchFilterCondition")
        return carSearchFilterCondition
    }

    /**
     * The bean is serialized on the io thread, so changes made to it after this call but before
     * the task runs end up in the stored JSON.
     */
    fun setCarSearchFilterCondition(carSearchFilterCondition: ConditionsBean) {
        Observable.create(ObservableOnSubscribe<Any> { e ->
            try {
                val gson = Gson()
                val conditionString = gson.toJson(carSearchFilterCondition)
                LogUtil.logError("carSearchFilterCondition, set conditionString = $conditionString")
                preferences.putString(KEY_CAR_SEARCH_FILTER_CONDITION, conditionString)
            } catch (e: Exception) {
                LogUtil.logError("carSearchFilterCondition, set e = $e")
            }
        }).subscribeOn(Schedulers.io())
                .subscribe()
    }

    fun getSensorDataRandomId(): String {
        val randomNum = preferences.getString(SENSOR_DATA_REQUEST_ID, "")
        LogUtil.logIfNotDebug("sensorDataRandomID, get randomNum = $randomNum")
        return randomNum
    }

    fun setSensorDataRandomId(sensorDataRandomID: String) {
        Observable.create(ObservableOnSubscribe<Any> { e ->
            preferences.putString(SENSOR_DATA_REQUEST_ID, sensorDataRandomID)
            LogUtil.logIfNotDebug("sensorDataRandomID, set randomNum = $sensorDataRandomID")
        }).subscribeOn(Schedulers.io())
                .subscribe()
    }
}
