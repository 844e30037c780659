/*
 * One stateless listener object; each click just forwards the clicked view, possibly null, to
 * Sensors Data click tracking and does nothing else.
 */
package com.valsatro.monkeyking.mvpactivity.userbindphone

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal object SendCodeClickListener : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
