/*
 * Reply to a check on extending a rental: whether to extend by phone, whether payment is needed,
 * the status text, and when the last extension was made.
 */
package com.valsatro.library.bean

class CheckReletResult : BaseResult() {
    var need_tel: Int = 0 //=1去电话续租，=0可实时续租
    var need_pay: Int = 0//=1手机续租需要支付费用去网站支付，=0可网站支付
    var prompt: String? = null//续租状态(1come不可预续租,2wait等待上传行驶证,3checking审核中,4checked审核完成可预续租)
    /**
     * An Int that starts at 0, so a reply without it reads as "not allowed".
     */
    var next: Int = 0//是否可以预续租：1可以，0不可以
    var last_time: String? = null//上一次预续租的时间

    override fun toString(): String {
        return "CheckReletResult(need_tel=$need_tel, need_pay=$need_pay, prompt=$prompt, next=$next, last_time=$last_time)"
    }

}
