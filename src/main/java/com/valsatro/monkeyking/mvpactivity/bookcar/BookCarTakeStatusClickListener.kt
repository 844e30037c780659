/*
 * A click listener for the take-site detail that logs the checked flag captured at construction
 * and then reports the click to Sensors Data auto-tracking, so a changed state needs a new
 * instance.
 */
package com.valsatro.monkeyking.mvpactivity.bookcar

import android.view.View
import com.valsatro.library.util.LogUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class BookCarTakeStatusClickListener(private val checked: Boolean) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        LogUtil.log("btn_orddtl_get_site_detail, checked =$checked")
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
