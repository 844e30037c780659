package com.valsatro.library.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 * A price period: every day from start_time to end_time (dates "yyyy-MM-dd", both included) costs
 * day yuan.
 */
class OtherBean : BaseBean() {

    var start_time: String? = null
    var end_time: String? = null
    var day: Int = 0

    override fun toString(): String {
        return "OtherBean(start_time=$start_time, end_time=$end_time, day=$day)"
    }
}
