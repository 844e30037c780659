/*
 * Holds counts named total, good, neutral and bad, four Double rates numbered 0 to 3, a uid and
 * tag strings; every field is nullable, so an unset value differs from zero.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 * 车辆列表车辆标签
 */
class CarTypeMarkBean : BaseBean(){

    var total: Int? = null
    var good: Int? = null
    var neutral: Int? = null
    var bad: Int? = null
    var uid: String? = null
    var tags: ArrayList<String>? = null
    var rate1: Double? = null
    var rate2: Double? = null
    var rate3: Double? = null
    var rate0: Double? = null
}
