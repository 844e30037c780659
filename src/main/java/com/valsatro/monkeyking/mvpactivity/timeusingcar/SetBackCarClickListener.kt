/*
 * A single stateless click listener; each click only passes the clicked view, which may be null,
 * to Sensors Data click tracking.
 */
package com.valsatro.monkeyking.mvpactivity.timeusingcar

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal object SetBackCarClickListener : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
