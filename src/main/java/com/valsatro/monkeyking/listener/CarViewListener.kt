package com.valsatro.monkeyking.listener

import com.valsatro.library.bean.PoiInfoBean

/**
 * Clicks of the order form's dates and pick-up / return places (widget.GetAndPostCarView).
 */
interface CarViewListener {
    fun onLocationClick()

    fun onDateSelectClick()

    fun onTakeCarPoiSelected(poiInfo: PoiInfoBean)

    fun onReturnCarPoiSelected(poiInfo: PoiInfoBean)
}
