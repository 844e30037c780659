/*
 * Describes one package offer with an id, a name, prices, a type, a date range and an hour count;
 * toString prints all nine fields.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class MealBean : BaseBean() {


    var packageid: String? = null
    var name: String? = null
    /**
     * Prices are strings, so any arithmetic needs parsing first.
     */
    var price: String? = null
    var original_price: String? = null
    var description: String? = null
    var type: Int = 0
    var start_date: String? = null
    var end_date: String? = null
    var hour: Int = 0

    override fun toString(): String {
        return "MealBean(packageid=$packageid, name=$name, price=$price, original_price=$original_price, description=$description, type=$type, start_date=$start_date, end_date=$end_date, hour=$hour)"
    }


}
