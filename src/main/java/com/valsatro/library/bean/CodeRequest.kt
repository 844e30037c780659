package com.valsatro.library.bean

class CodeRequest : BaseRequestBean() {
    var phone: String? = null //手机号
    var tag: String? = null//SMS
    var type: Int? = null/*请求生成图形还是其他所需类型  1=获取图形  0为验证码 2为语音验证码*/
    var category: String? = null//密码验证码请使用password，注册验证码使用register  LOGIN 登录+REGISTER_M 修改手机号 +REGISTER 短信注册+SET_PASSWORD 设置密码+PASSWORD 修改密码
    var pic_flag: Int? = null//是否有图形验证码 默认为单次，=0 单次 =1 多次
    var pic_vcode: String? = null//图形验证码 ，正确为yes，错误信息为msg

    override fun toString(): String {
        // The label reads VerificationCodeRequest, not CodeRequest, and the phone number is
        // printed.
        return "VerificationCodeRequest(phone=$phone, tag=$tag, type=$type, category=$category, pic_flag=$pic_flag, pic_vcode=$pic_vcode)"
    }

    /**
     * SMS, PIC and VIC are values for type. LOGIN through PASSWORD are values for category.
     */
    companion object {
        /**
         * As type's comment gives them: 0 is a text-message code, 1 a picture code, 2 a voice
         * code.
         */
        const val SMS = 0//生成验证码方式  0=短信验证码
        const val PIC = 1//生成征集以图形验证码
        const val VIC = 2//语音验证码

        /**
         * 登录
         */
        const val LOGIN = "LOGIN"

        /**
         * 注册
         */
        const val REGISTER = "REGISTER"

        /**
         * 修改注册手机号
         */
        const val REGISTER_M = "REGISTER_M"
        /**
         * 设置密码
         */
        const val SET_PASSWORD = "SET_PASSWORD"
        /**
         * 忘记密码
         * 重置密码
         */
        const val PASSWORD = "PASSWORD"

    }
}
