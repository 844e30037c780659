/*
 * Request for the rental price details of a car type, identified together with its site id.
 */
package com.valsatro.library.bean

//价格详情

class PricesInfoRequest : BaseRequestBean() {
    var site_car_type_id: String? = null
    var site_id: String? = null
    override fun toString(): String {
        return "PricesInfoRequest(site_car_type_id=$site_car_type_id)"
    }


}
