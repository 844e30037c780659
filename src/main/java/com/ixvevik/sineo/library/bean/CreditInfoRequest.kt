/*
 * Request carrying a person's name, ID number, account number, phone, bank id, card security code,
 * expiry, user id and verification code, all nullable strings printed by toString.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BaseRequestBean

class CreditInfoRequest : BaseRequestBean() {

    var name: String? = null
    var id_no: String? = null
    var acc_no: String? = null
    var phone: String? = null
    var bank_id: String? = null
    var cvn2: String? = null
    var expired: String? = null
    var user_id: String? = null
    var vcode: String? = null

    override fun toString(): String {
        return "CreditInfoRequest(name=$name, id_no=$id_no, acc_no=$acc_no, phone=$phone, bank_id=$bank_id, cvn2=$cvn2, expired=$expired, user_id=$user_id, vcode=$vcode)"
    }
}
