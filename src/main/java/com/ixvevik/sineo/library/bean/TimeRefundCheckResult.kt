/*
 * Refund check reply: refund_enabed is a non-null Int that starts at 0, unlike the nullable tips
 * and applied_msg strings.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

class TimeRefundCheckResult : BaseResult() {
    //是否可申请退款
    var refund_enabed: Int = 0
    //退款说明
    var tips: String? = null
    //已申请信息
    var applied_msg: String? = null

    override fun toString(): String {
        return "TimeRefundCheckResult(refund_enabed=$refund_enabed, tips=$tips, applied_msg=$applied_msg)"
    }


}
