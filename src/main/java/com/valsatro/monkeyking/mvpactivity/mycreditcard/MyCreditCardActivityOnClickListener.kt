/*
 * A shared click listener that only reports the clicked view to the Sensors Data auto-track
 * helper.
 */
package com.valsatro.monkeyking.mvpactivity.mycreditcard

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal object MyCreditCardActivityOnClickListener : View.OnClickListener{
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
