/*
 * Holds fuel and mileage readings at pick-up and return, kept as strings, plus the check-sheet
 * data for each side. Every field is null or 0 until set, and toString prints the readings, take,
 * returns and return_checked.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class UsageBean : SerializableBaseBean() {
    var take_fuel: String? = null
    var take_miles: String? = null
    var return_fuel: String? = null
    var return_miles: String? = null
    var take: CheckCarBean? = null //提车检车单数据
    var returns: CheckCarBean? = null  //返车检车单数据
    var return_checked: Int = 0 //return_checked：0未检验提车  1：已检车，用于判断是否要检车
    var take_car: CheckCarBean? = null
    var return_car: CheckCarBean? = null

    override fun toString(): String {
        return "UsageBean(take_fuel=$take_fuel, take_miles=$take_miles, return_fuel=$return_fuel, return_miles=$return_miles, take=$take, returns=$returns, return_checked=$return_checked)"
    }
}
