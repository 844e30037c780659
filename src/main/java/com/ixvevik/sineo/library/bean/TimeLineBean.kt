package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 * One step of an order's progress: what happened and when ("yyyy-MM-dd HH:mm:ss").
 */
class TimeLineBean : BaseBean() {
    var desc: String? = null
    var date: String? = null
}
