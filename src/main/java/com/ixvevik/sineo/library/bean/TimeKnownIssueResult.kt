/*
 * Reply listing known vehicle issues as CarValidatesBean entries, and the list is null until set.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

class TimeKnownIssueResult : BaseResult() {
    //车辆问题列表
    var car_validates: ArrayList<CarValidatesBean>? = null

    override fun toString(): String {
        return "TimeKnownIssueResult(car_validates=$car_validates)"
    }
}
