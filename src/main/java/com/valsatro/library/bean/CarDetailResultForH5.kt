/*
 * Holds a car detail bean, an activity code, and start and end time strings as vals initialised to
 * null with no setters, so Kotlin code cannot assign them; toString prints all four.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class CarDetailResultForH5 : SerializableBaseBean() {

    /**
     * 车型详情
     */
    val carDic: CartypesBean? = null
    val activityCode: String? = null
    val startTime: String? = null
    val endTime: String? = null

    override fun toString(): String {
        return "CarDetailResultForH5(carDic=$carDic, activityCode=$activityCode, startTime=$startTime, endTime=$endTime)"
    }
}
