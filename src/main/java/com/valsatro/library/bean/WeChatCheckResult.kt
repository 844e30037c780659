/*
 * Result holding exist, which starts at 0 and is printed by toString.
 */
package com.valsatro.library.bean

/**
 * 微信登录, 检查用户信息(手机号传入)
 */
class WeChatCheckResult : BaseResult() {
    //0不存在  1已存在
    var exist: Int = 0

    override fun toString(): String {
        return "WeChatCheckResult(exist=$exist)"
    }
}
