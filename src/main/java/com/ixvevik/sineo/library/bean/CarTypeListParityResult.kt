/*
 * Wraps the comparison response: two message texts, the car types and the filter conditions, all
 * null until filled.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

/**
 * 车型列表比价的 result
 */
class CarTypeListParityResult : BaseResult() {
    var app_msg: String? = null
    var result_msg: String? = null

    var cartypes: List<CarBean>? = null
    var conditions: ConditionsBean? = null
}
