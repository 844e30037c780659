/*
 * Request bean that adds a bank account number, a bank id and an assigned id to the fields of
 * UserBaseRequestBean.
 */
package com.valsatro.library.bean

open class BaseBankRequest : UserBaseRequestBean() {

    /**
     * 银行账号
     */
    var acc_no: String? = null
    /**
     * 银行id
     */
    var bank_id: Int = 0
    /**
     * 分配的id
     */
    var id: Int = 0

    override fun toString(): String {
        return "BaseBankRequest(acc_no=$acc_no, bank_id=$bank_id, id=$id)"
    }

}
