/*
 * Holds a credentials result: an outer result type wraps one nested bean of four nullable strings,
 * and each class's toString prints all of its fields, the nested bean through its own toString.
 */
package com.app.account.auth

import com.valsatro.library.base.SerializableBaseBean
import com.valsatro.library.bean.BaseResult

class AliYunUserTokenResult : BaseResult() {
    /**
     * Stays null until it is set, and toString then prints Credentials=null.
     */
    var Credentials: CredentialsBean? = null

    override fun toString(): String {
        return "AliYunUserTokenResult(Credentials=" + Credentials + ")"
    }

    class CredentialsBean : SerializableBaseBean() {
        var AccessKeySecret: String? = null
        var AccessKeyId: String? = null
        var Expiration: String? = null
        var SecurityToken: String? = null

        override fun toString(): String {
            return "CredentialsBean(AccessKeySecret=" + AccessKeySecret + ", AccessKeyId=" + AccessKeyId + ", Expiration=" + Expiration + ", SecurityToken=" + SecurityToken + ")"
        }
    }
}
