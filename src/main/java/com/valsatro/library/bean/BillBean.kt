/*
 * Holds one rental bill as nullable text fields that are filled in after construction. Most
 * charges come as a display label paired with an amount, followed by the payment split, a list of
 * optional services and a nested BillShowBean for grouped display. Nothing is computed or
 * validated here. Amounts stay as strings, so any sum or comparison needs the caller to parse
 * them, and a null means the value was never set. toString gives a one-line dump for logging.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class BillBean : SerializableBaseBean() {
    /**
     * Times are plain strings, and no format is parsed or checked here, so whatever the producer
     * supplies is kept as is.
     */
    var real_start_time: String? = null
    var real_end_time: String? = null
    var rent_amount_name: String? = null
    /**
     * Like each amount in this class, this is text rather than a number, so "12.50" and "12.5"
     * stay distinct and a total must be parsed by the caller.
     */
    var rent_amount: String? = null
    var insurance_amount_name: String? = null
    var insurance_amount: String? = null
    var insurance_amount_description: String? = null
    var poundage_amount_name: String? = null
    var poundage_amount: String? = null
    var overtime_rent_amount_name: String? = null
    var overtime_rent_amount: String? = null
    var overtime_insurance_amount_name: String? = null
    var overtime_insurance_amount: String? = null
    var send_service_amount_name: String? = null
    var send_service_amount: String? = null
    var return_service_amount_name: String? = null
    var return_service_amount: String? = null
    //跨城
    var crosscity_service_amount: String? = null
    var crosscity_service_amount_name: String? = null
    //夜间服务
    var night_service_amount_name: String? = null
    var night_service_amount: String? = null
    var night_service_amount_description:String?=null


    var miles_amount_name: String? = null
    var miles_amount: String? = null
    var miles_description: String? = null
    var fuel_amount_name: String? = null
    var fuel_amount: String? = null
    var fuel_description: String? = null
    var penalty_amount_name: String? = null
    var penalty_amount: String? = null
    /**
     * Nullable list of InsuranceBean. Null and an empty list are distinct states, and toString
     * prints "null" for the former.
     */
    var optional_service: MutableList<InsuranceBean>? = null
    var optional_service_amount_name: String? = null
    var optional_service_amount: String? = null
    var other_amount_name: String? = null
    var other_amount: String? = null
    var discount_amount_name: String? = null
    var discount_amount: String? = null
    var total_amount_name: String? = null
    var total_amount: String? = null
    /**
     * Payment split fields; nothing here checks that they add up to total_amount.
     */
    var deposit_pay: String? = null
    var account_pay: String? = null
    var coupon_pay: String? = null
    var wkcoin_pay: String? = null
    var third_pay: String? = null
    var third_pay_name: String? = null
    var account_pay_name: String? = null
    /**
     * Nested grouped view of the bill for display; it stays null until assigned.
     */
    var bill_show: BillShowBean? = null

    /**
     * Builds one line with each listed field as name=value, printing nulls as "null" and the
     * service list through its elements' own toString.
     */
    override fun toString(): String {
        return "BillBean(real_start_time=$real_start_time, real_end_time=$real_end_time, rent_amount_name=$rent_amount_name, rent_amount=$rent_amount, insurance_amount_name=$insurance_amount_name, insurance_amount=$insurance_amount, insurance_amount_description=$insurance_amount_description, poundage_amount_name=$poundage_amount_name, poundage_amount=$poundage_amount, overtime_rent_amount_name=$overtime_rent_amount_name, overtime_rent_amount=$overtime_rent_amount, overtime_insurance_amount_name=$overtime_insurance_amount_name, overtime_insurance_amount=$overtime_insurance_amount, send_service_amount_name=$send_service_amount_name, send_service_amount=$send_service_amount, return_service_amount_name=$return_service_amount_name, return_service_amount=$return_service_amount, crosscity_service_amount=$crosscity_service_amount, crosscity_service_amount_name=$crosscity_service_amount_name, night_service_amount_name=$night_service_amount_name, night_service_amount=$night_service_amount, night_service_amount_description=$night_service_amount_description, miles_amount_name=$miles_amount_name, miles_amount=$miles_amount, miles_description=$miles_description, fuel_amount_name=$fuel_amount_name, fuel_amount=$fuel_amount, fuel_description=$fuel_description, penalty_amount_name=$penalty_amount_name, penalty_amount=$penalty_amount, optional_service=$optional_service, optional_service_amount_name=$optional_service_amount_name, optional_service_amount=$optional_service_amount, other_amount_name=$other_amount_name, other_amount=$other_amount, discount_amount_name=$discount_amount_name, discount_amount=$discount_amount, total_amount_name=$total_amount_name, total_amount=$total_amount, deposit_pay=$deposit_pay, account_pay=$account_pay, coupon_pay=$coupon_pay, wkcoin_pay=$wkcoin_pay, third_pay=$third_pay, third_pay_name=$third_pay_name, account_pay_name=$account_pay_name)"
    }

}
