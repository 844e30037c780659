/*
 * Holds the query for a list of rentable car types: the user, pick-up and return city and
 * district, the rental time window, and pick-up and return locations. Every field starts as null.
 */
package com.valsatro.library.bean

class CarTypesGetListRequest : BaseRequestBean() {

    var user_id: String? = null//用户id
    var city_id: String? = null//取车城市id
    var city: String? = null//取车城市
    var return_city_id: String? = null//还车城市id
    var return_city: String? = null//还车城市
    var from_time: String? = null//取车时间
    var to_time: String? = null//还车时间
    var district_id: String? = null//取车区域ID
    var return_district_id: String? = null//还车区域ID
    var location: LocationBean? = null//起租地点
    var return_location: LocationBean? = null//结束还车地点

    /**
     * Prints every field, and a field that was never set prints as null.
     */
    override fun toString(): String {
        return "CarTypesGetListRequest(user_id=$user_id, city_id=$city_id, city=$city, return_city_id=$return_city_id, return_city=$return_city, from_time=$from_time, to_time=$to_time, district_id=$district_id, return_district_id=$return_district_id, location=$location, return_location=$return_location)"
    }


}
