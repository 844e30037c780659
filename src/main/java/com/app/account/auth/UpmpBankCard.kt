/*
 * Result describing one bound bank card: id and bank_id are integers that default to 0, and the
 * other fields are nullable strings.
 */
package com.app.account.auth

import com.valsatro.library.bean.BaseResult

class UpmpBankCard : BaseResult() {
    var id: Int = 0//ID
    var acc_no: String? = null //银行卡号
    var bank_id: Int = 0 //银行代码
    var bank_name: String? = null //银行名称
    var logo: String? = null //银行LOGO
    var card_attr: String? = null //银行卡属性
    var created_stamp: String? = null //    绑卡成功时间

    /**
     * The text is labelled UpmpBean, not UpmpBankCard, so log searches need that name.
     */
    override fun toString(): String {
        return "UpmpBean(id=$id, acc_no=$acc_no, bank_id=$bank_id, bank_name=$bank_name, logo=$logo, card_attr=$card_attr, created_stamp=$created_stamp)"
    }
}
