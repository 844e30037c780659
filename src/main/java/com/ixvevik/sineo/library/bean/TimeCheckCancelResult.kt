/*
 * Cancellation check reply: a title built from NameColorBean entries, explanatory text and a list
 * of reason strings, all nullable.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

class TimeCheckCancelResult : BaseResult() {
    var title: ArrayList<NameColorBean>? = null
    //退订说明
    var description: String? = null
    //退订原因
    var reasons: ArrayList<String>? = null

    override fun toString(): String {
        return "TimeCheckCancelResult(title=$title, description=$description, reasons=$reasons)"
    }
}
