/*
 * Result whose Int flags decide the step after the order check, alongside a prompt text and a last
 * time string, all printed by toString.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

class CheckModifyOrderResult : BaseResult() {

    var need_tel: Int = 0 // 新老用户判断(0:老用户,1:新用户) 新用户的话要维护车主联系人
    /**
     * Defaults to 0, like the other Int flags here.
     */
    var need_pay: Int = 0
    var prompt: String? = null
    var next: Int = 0 // 前端跳转判断字段(1:跳转联系人页面,0:直接确认还车)
    var last_time: String? = null

    override fun toString(): String {
        return "CheckModifyOrderResult(need_tel=$need_tel, need_pay=$need_pay, prompt=$prompt, next=$next, last_time=$last_time)"
    }


}
