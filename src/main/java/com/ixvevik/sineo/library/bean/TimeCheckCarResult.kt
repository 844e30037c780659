/*
 * Inspection reply carrying new and old inspection questions, each as one nullable string rather
 * than a list.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

class TimeCheckCarResult : BaseResult() {
    //新验车问题
    var new_questions: String? = null
    //旧验车问题
    var old_questions: String? = null

    override fun toString(): String {
        return "TimeCheckCarResult(new_questions=$new_questions, old_questions=$old_questions)"
    }
}
