/*
 * Data holder pairing take and return readings of fuel and miles, kept as strings, with a
 * CheckCarBean for each side and an integer return_checked that defaults to 0.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class UsageBean : BaseBean() {

    var take_fuel: String? = null
    var take_miles: String? = null
    var return_fuel: String? = null
    var return_miles: String? = null
    var take: CheckCarBean? = null
    var returns: CheckCarBean? = null
    var return_checked: Int = 0

    override fun toString(): String {
        return "UsageBean(take_fuel=$take_fuel, take_miles=$take_miles, return_fuel=$return_fuel" +
                ", return_miles=$return_miles, take=$take, returns=$returns, return_checked=$return_checked)"
    }

}
