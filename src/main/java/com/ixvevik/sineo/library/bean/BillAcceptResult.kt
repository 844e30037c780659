package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

class BillAcceptResult : BaseResult() {
    /*return_success (Integer, optional) = [审核与处理结果],
    return_msg (String, optional) = [提示信息],
    return_warn (String, optional) = [警告信息]*/

    var return_success: Int = 0
    /**
     * Absent values stay null; return_success defaults to 0.
     */
    var return_msg: String? = null
    var return_warn: String? = null

    override fun toString(): String {
        return "BillAcceptResult(return_success=$return_success, return_msg=$return_msg, return_warn=$return_warn)"
    }


}
