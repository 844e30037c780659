/*
 * Forwards each click it receives to the Sensors Data auto-track helper; the shared instance can
 * be set as a view's click listener.
 */
package com.valsatro.monkeyking.mvpactivity.selectdatetime

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 点击埋点
 */

class TrackClickListener4 : View.OnClickListener {
    companion object {
        val instance = TrackClickListener4()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) { 
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
