/*
 * Request bean with two nullable strings, uid and vcode, which toString prints inside brackets.
 */
package com.app.account.auth

import com.valsatro.library.bean.BaseRequestBean

class ThirdPartyDetailRequest : BaseRequestBean() {

    var uid: String? = null
    var vcode: String? = null

    override fun toString(): String {
        return "ThirdPartyDetailRequest [uid=$uid, vcode=$vcode]"
    }


}
