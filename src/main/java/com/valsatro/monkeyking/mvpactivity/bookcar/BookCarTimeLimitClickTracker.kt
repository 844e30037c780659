/*
 * A shared, stateless click listener for the time-limit control that only reports the clicked view
 * to the Sensors Data auto-track helper.
 */
package com.valsatro.monkeyking.mvpactivity.bookcar

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

object BookCarTimeLimitClickTracker : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
