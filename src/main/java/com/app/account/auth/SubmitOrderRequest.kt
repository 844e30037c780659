/*
 * Carries the fields of an order submission in one mutable request bean. Nearly every value is a
 * nullable string, list or location bean that starts as null, and toString renders every field as
 * name=value in declaration order.
 */
package com.app.account.auth

import com.valsatro.library.bean.BaseRequestBean
import com.valsatro.library.bean.InsuredBean
import com.valsatro.library.bean.LocationBean
import com.valsatro.library.bean.OrderOptionalServiceBean

import java.util.ArrayList

class SubmitOrderRequest : BaseRequestBean() {
    var site_car_type_id: String? = null
    var uid: String? = null
    var carid: String? = null
    var car_type_id: String? = null
    /**
     * The pickup point is held both as a LocationBean and as the separate lng, lat and address
     * strings, and nothing in this class keeps the two forms in step.
     */
    var location: LocationBean? = null
    var lng: String? = null
    var lat: String? = null
    var address: String? = null
    var start_time: String? = null
    var end_time: String? = null
    var fuel: String? = null
    var bounds: String? = null
    var basic_insurance: String? = null
    var additional_insurance: String? = null
    var hour_insurance: String? = null
    var send_service: String? = null
    var return_service: String? = null
    var inviterid: String? = null
    var packageid: String? = null
    var siteid: String? = null
    var return_siteid: String? = null
    var return_address: String? = null
    /**
     * Return-side counterpart of location and address, tied to its own site through return_siteid.
     */
    var return_location: LocationBean? = null
    var send_service_mile: String? = null
    var return_service_mile: String? = null
    var city: String? = null
    var activity_id: String? = null
    var activity_code: String? = null

    var optional_service: List<String>? = null
    var insured: List<InsuredBean>? = null
    var plan_id: String? = null
    var coupons: List<String>? = null
    var coupon_pay: String? = null
    var wkcoin_pay: String? = null
    /**
     * This is the only numeric field and the only one that does not start as null: it begins at 0,
     * though its nullable type still allows null.
     */
    var discount_amount:Int? = 0
    /**
     * Typed as java.util.ArrayList rather than List, so only that concrete type can be assigned
     * here.
     */
    var switch: ArrayList<String>? = null
    var channel: String? = null
    var pay_id: String? = null
    var inviter_code: String? = null
    var order_insurance_service: List<String>? = null
    var order_optional_service: List<OrderOptionalServiceBean>? = null

    /**
     * String templates print unset members as null and lists through their own toString, so two
     * coupons a and b show as coupons=[a, b].
     */
    override fun toString(): String {
        return "SubmitOrderRequest(site_car_type_id=$site_car_type_id, uid=$uid, carid=$carid, car_type_id=$car_type_id, location=$location, lng=$lng, lat=$lat, address=$address, start_time=$start_time, end_time=$end_time, fuel=$fuel, bounds=$bounds, basic_insurance=$basic_insurance, additional_insurance=$additional_insurance, hour_insurance=$hour_insurance, send_service=$send_service, return_service=$return_service, inviterid=$inviterid, packageid=$packageid, siteid=$siteid, return_siteid=$return_siteid, return_address=$return_address, return_location=$return_location, send_service_mile=$send_service_mile, return_service_mile=$return_service_mile, city=$city, activity_id=$activity_id, activity_code=$activity_code, optional_service=$optional_service, insured=$insured, plan_id=$plan_id, coupons=$coupons, coupon_pay=$coupon_pay, wkcoin_pay=$wkcoin_pay, discount_amount=$discount_amount, switch=$switch, channel=$channel, pay_id=$pay_id, inviter_code=$inviter_code, order_insurance_service=$order_insurance_service, order_optional_service=$order_optional_service)"
    }


}
