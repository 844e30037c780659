/*
 * Holds an authentication status and status_name, with companion constants for the status values.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 *desc:    学校机构,认证状态bean
 */
class SchoolRollBean : BaseBean() {
    /**
     * It is nullable, so compare it with the constants using ==, which also handles null.
     */
    var status: String? = null
    var status_name: String? = null
    override fun toString(): String {
        return "SchoolRollBean(status=$status, status_name=$status_name)"
    }

    companion object {
        // 无认证
        const val NOAUTH = "NOAUTH"

        // 认证中

        const val AUTHING = "AUTHING"

        // 已通过认证

        const val AUTHED = "AUTHED"
    }
}
