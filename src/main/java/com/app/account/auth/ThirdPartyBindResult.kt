/*
 * Result holding a token string and an isnew flag that defaults to false.
 */
package com.app.account.auth

import com.valsatro.library.bean.BaseResult

class ThirdPartyBindResult : BaseResult() {
    var token: String? = null
    var isnew:Boolean = false

    override fun toString(): String {
        return "ThirdPartyBindResult [token=$token, isnew=$isnew]"
    }


}
