package com.ixvevik.sineo.library.bean

class WeChatCheckResult : BaseResult() {
    /**
     * Integer flag that stays 0 unless assigned.
     */
    var exist: Int = 0

    override fun toString(): String {
        return "WeChatCheckResult(exist=$exist)"
    }
}
