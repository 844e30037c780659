/*
 * Result holding two nullable strings, approve_time and tips, which toString prints.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

class TakingPicResult : BaseResult() {
    var approve_time:String? = null
    var tips:String? = null

    override fun toString(): String {
        return "TakingPicResult(approve_time=$approve_time, tips=$tips)"
    }
}
