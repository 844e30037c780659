/*
 * Click listener whose only action is reporting the clicked view to the Sensors Data analytics
 * tracker; it changes nothing else.
 */
package com.valsatro.monkeyking.mvpactivity.timecashierdesk

import android.view.View

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal object TimeCashierDeskBackClickListener : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View?) {

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
