/*
 * Result pairing an exist integer that defaults to 0 with a nullable ArrayList of Thirdparty
 * entries.
 */
package com.app.account.auth

import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.Thirdparty

import java.util.ArrayList

class ThirdPartyDetailResult : BaseResult() {
    var exist: Int = 0
    var thirdparty: ArrayList<Thirdparty>? = null

    override fun toString(): String {
        return "ThirdPartyDetailResult(exist=$exist, thirdparty=$thirdparty)"
    }

}
