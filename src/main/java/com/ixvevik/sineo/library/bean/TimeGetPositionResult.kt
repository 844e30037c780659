/*
 * Reply listing vehicle positions as PositionsBean entries, and the list is null until set.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

class TimeGetPositionResult : BaseResult() {
    //车辆位置列表
    var positions: ArrayList<PositionsBean>? = null

    override fun toString(): String {
        return "TimeGetPositionResult(positions=$positions)"
    }

}
