/*
 * Result with a nullable warning and a nullable toast string, and a toString that prints just
 * these two.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

class TimeApplyCarResult : BaseResult() {
    var warning: String? = null
    var toast: String? = null

    override fun toString(): String {
        return "TimeApplyCarResult(warning=$warning, toast=$toast)"
    }


}
