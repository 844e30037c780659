/*
 * A single shared click listener whose only work on each click is to log a fixed message and then
 * pass the clicked view to Sensors Data click tracking.
 */
package com.valsatro.monkeyking.mvpactivity.timeunlockingcar

import android.view.View
import com.valsatro.library.util.LogUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal object DismissDialogClickListener : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        LogUtil.log("dismiss dialog")
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
