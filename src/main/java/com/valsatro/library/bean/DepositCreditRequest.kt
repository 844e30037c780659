/*
 * Request fields for a deposit top-up: the user, the site and the car type, each a nullable
 * string.
 */
package com.valsatro.library.bean

/**
 * 押金充值请求


 */

class DepositCreditRequest : BaseRequestBean() {
    var user_id: String? = null
    var site_id: String? = null
    var car_type_id: String? = null

    override fun toString(): String {
        return "DepositCreditRequest(user_id=$user_id, site_id=$site_id, car_type_id=$car_type_id)"
    }


}
