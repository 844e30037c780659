/*
 * Carries one package offer with id, name, prices, description and optional start and end dates as
 * strings, and type and hour as non-null Ints that default to 0.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class MealBean:SerializableBaseBean() {

    var packageid: String? = null
    var name: String? = null
    var price: String? = null
    var original_price: String? = null
    var description: String? = null
    var type: Int=0
    var start_date: String? = null
    var end_date: String? = null
    var hour: Int=0

    override fun toString(): String {
        return "MealBean(packageid=$packageid, name=$name, price=$price, original_price=$original_price, description=$description, type=$type, start_date=$start_date, end_date=$end_date, hour=$hour)"
    }

}
