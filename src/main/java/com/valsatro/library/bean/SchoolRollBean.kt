/*
 * Carries a status string and its display name; the three companion constants are the status
 * values that the status field can be compared against.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class SchoolRollBean : SerializableBaseBean() {
    var status: String?=null
    var status_name:String?=null

    companion object {
        const val NOAUTH ="NOAUTH"
        const val AUTHED ="AUTHED"
        const val AUTHING ="AUTHING"

    }

    override fun toString(): String {
        return "SchoolRollBean(status=$status, status_name=$status_name)"
    }

}
