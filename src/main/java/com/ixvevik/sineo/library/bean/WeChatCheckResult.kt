/*
 * Result carrying a single integer exist, 0 unless set; toString prints it.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

class WeChatCheckResult : BaseResult() {
    var exist: Int = 0

    override fun toString(): String {
        return "WeChatCheckResult(exist=$exist)"
    }
}
