/*
 * Request carrying the user, site and car type ids for a deposit credit call, each a nullable
 * string printed by toString.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BaseRequestBean

class DepositCreditRequest : BaseRequestBean() {
    var user_id: String? = null// 用戶id
    var site_id: String? = null// 網點id
    var car_type_id: String? = null// 汽車型號

    override fun toString(): String {
        return "DepositCreditRequest(user_id=$user_id, site_id=$site_id, car_type_id=$car_type_id)"
    }


}
