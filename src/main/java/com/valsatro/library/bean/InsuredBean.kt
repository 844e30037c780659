/*
 * Serializable insured person with name, phone and ID card number.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class InsuredBean : SerializableBaseBean {
    var name: String? = null
    var phone: String? = null
    var idcard_no: String? = null

    constructor()

    /**
     * Delegates to the empty constructor, which leaves all three fields null, then sets each one.
     */
    constructor(name: String, phone: String, idcard_no: String) : this() {
        this.name = name
        this.phone = phone
        this.idcard_no = idcard_no
    }

    override fun toString(): String {
        return "InsuredBean(name=$name, phone=$phone, idcard_no=$idcard_no)"
    }


}
