/*
 * Request carrying one user_id: the no-argument constructor leaves it null, the String constructor
 * sets it.
 */
package com.valsatro.library.bean

class UserInfoRequest : BaseRequestBean {

    var user_id: String? = null

    constructor() : super() {}

    constructor(userId: String) : this() {
        this.user_id = userId
    }

    override fun toString(): String {
        return "UserInfoRequest(user_id=$user_id)"
    }
}
