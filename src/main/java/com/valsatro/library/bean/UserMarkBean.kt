/*
 * Pairs a nullable mark id with an integer mark type that defaults to 0.
 */
package com.valsatro.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class UserMarkBean:BaseBean() {

    var mark_id: String? = null
    var mark_type: Int = 0

    override fun toString(): String {
        return "UserMarkBean(mark_id=$mark_id, mark_type=$mark_type)"
    }

}
