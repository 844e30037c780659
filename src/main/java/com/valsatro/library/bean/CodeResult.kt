/*
 * Reply to a verification-code request, with image data and its caption, an error hint and a
 * new-user flag.
 */
package com.valsatro.library.bean

class CodeResult : BaseResult() {
    var pic: String? = null //见下生成图形
    var pic_message: String? = null //上面生成图形需要显示的说明
    var error_tips: String? = null
    var is_new: Int? = null//是否已注册  1 未注册

    /**
     * Labels itself VerificationCodeResult in its output, not CodeResult.
     */
    override fun toString(): String =
        "VerificationCodeResult(pic=$pic, pic_message=$pic_message, error_tips=$error_tips, is_new=$is_new)"
}
