/*
 * Request bean of payment parameters whose numeric fields are nullable Ints, so a missing amount
 * or pay method stays null instead of reading as 0.
 */
package com.valsatro.library.bean

import java.util.ArrayList

class WebParamsBean:BaseRequestBean() {

    var amount: Int? = null
    var pay_method: Int? = null
    var available_methods: ArrayList<PayMethodAvaiBean>? = null
    var pay_deadline: String? = null
    var pay_method_title: String? = null

    override fun toString(): String {
        return "WebParamsBean(amount=$amount, available_methods=$available_methods, pay_method=$pay_method, pay_deadline=$pay_deadline, pay_method_title=$pay_method_title)"
    }

}
