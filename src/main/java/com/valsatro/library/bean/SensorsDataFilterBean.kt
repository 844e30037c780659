/*
 * Collects booking filter values: pickup and return Dates, day and hour counts, city ids, address
 * details, a same-location choice and a nested ConditionsBean. Every field is mutable and starts
 * as null or 0.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

import java.util.Date

class SensorsDataFilterBean :SerializableBaseBean(){
    var pickup_time: Date? = null
    var return_time: Date? = null
    var book_days: Int = 0
    var book_hours: Int = 0
    var pickup_city_id: String? = null
    var pickup_address_type: String? = null
    var pickup_address: String? = null
    /**
     * This is a nullable Boolean, so an unset null stays distinct from an explicit false.
     */
    var return_to_different_location: Boolean? = null
    var return_city_id: String? = null
    var conditionsBean :ConditionsBean? =null

    /**
     * Prints conditionsBean through its own toString, so that part of the output depends on the
     * ConditionsBean class.
     */
    override fun toString(): String {
        return "SensorsDataFilterBean(pickup_time=$pickup_time, return_time=$return_time, book_days=$book_days, book_hours=$book_hours, pickup_city_id=$pickup_city_id, pickup_address_type=$pickup_address_type, pickup_address=$pickup_address, return_to_different_location=$return_to_different_location, return_city_id=$return_city_id, conditionsBean=$conditionsBean)"
    }

}
