/*
 * Data holder for one entry with bank fields: id and bank_id default to 0, and the string fields
 * stay null until set; toString prints all seven fields.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

class UpmpBean : BaseResult() {
    var id = 0
    var acc_no: String? = null
    var bank_id = 0
    var bank_name: String? = null
    var logo: String? = null

    var card_attr: String? = null

    var created_stamp: String? = null

    override fun toString(): String {
        return "UpmpBean(id=$id, acc_no=$acc_no, bank_id=$bank_id, bank_name=$bank_name" +
                ", logo=$logo, card_attr=$card_attr, created_stamp=$created_stamp)"
    }
}
