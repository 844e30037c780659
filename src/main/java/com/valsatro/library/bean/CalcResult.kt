/*
 * Holds one price-calculation response as plain mutable properties: most charges come as a label
 * and amount string pair such as rent_amount_name with rent_amount, next to deposit, coupon,
 * activity and discount details held in nested beans and lists. No value is computed or checked
 * here; each field keeps exactly what was assigned, and toString renders most of them into one
 * readable string.
 */
package com.valsatro.library.bean

import com.ixvevik.sineo.library.bean.NameColorBean
import java.util.ArrayList

/**
 * Every property is a var with a default value, so an instance can be created with no arguments
 * and filled in field by field.
 */
class CalcResult : BaseResult() {
    /**
     * Charges are stored as label/amount string pairs; the amount stays text, so parsing and
     * summing happen outside this class and a missing value stays null rather than zero.
     */
    var rent_amount_name: String? = null
    var rent_amount: String? = null
    var insurance_amount_name: String? = null
    var insurance_amount: String? = null
    var insurance_price: String? = null
    var insurance_desc: String? = null
    /**
     * A charge may also carry separate _price, _desc or _description strings; each is
     * independently nullable and this class does not tie them to the amount.
     */
    var insurance_amount_description: String? = null
    var poundage_amount_name: String? = null
    var poundage_amount: String? = null
    var poundage_price: String? = null
    var poundage_desc: String? = null
    var poundage_amount_description: String? = null
    var overtime_rent_amount_name: String? = null
    var overtime_rent_amount: String? = null
    var overtime_insurance_amount_name: String? = null
    var overtime_insurance_amount: String? = null

    var send_service_amount_name: String? = null
    var send_service_amount: String? = null
    var return_service_amount_name: String? = null
    var return_service_amount: String? = null
    var crosscity_service_amount: String? = null
    var crosscity_service_amount_name: String? = null
    var night_service_amount_name: String? = null
    var night_service_amount: String? = null
    var night_service_amount_description: String? = null
    var optional_service_amount_name: String? = null
    var optional_service_amount: String? = null
    /**
     * Null and an empty list are different states here, so callers reading deposit_tips must
     * handle both.
     */
    var deposit_tips: ArrayList<NameColorBean>? = null
    var deposit_credit: DepositCreditBean? = null //信用免押金
    /**
     * deposit_inet and deposit_online share the DepositCreditBean type with deposit_credit, but
     * neither of them appears in toString.
     */
    var deposit_inet: DepositCreditBean? = null
    var deposit_online: DepositCreditBean? = null
    /**
     * packing_amount and packing_amount_name are also left out of toString.
     */
    var packing_amount: String? = null
    var packing_amount_name: String? = null
    var prompt: String? = null
    var car_deposit_free_tips: String? = null //车型押金免押金提示
    var miles_amount_name: String? = null
    var miles_amount: String? = null
    var miles_description: String? = null
    var fuel_amount_name: String? = null
    var fuel_amount: String? = null
    var fuel_description: String? = null
    var penalty_amount_name: String? = null
    var penalty_amount: String? = null
    var once_penalty_amount: String? = null

    /**
     * Unlike the other lists this one is non-null and starts empty, so it can be iterated without
     * a null check and toString prints it as [] when nothing was added.
     */
    var optional_service: ArrayList<InsuranceBean> = ArrayList()

    var other_amount_name: String? = null
    var other_amount: String? = null
    var discount_amount_name: String? = null
    /**
     * discount_amount is an Int defaulting to 0, so an unset discount and a zero discount look the
     * same; coupon_pay, wkcoin_avai_pay, wkcoin_pay and vip behave the same way.
     */
    var discount_amount: Int = 0
    var total_amount_name: String? = null
    var total_amount: String? = null
    var order_total_amount: String? = null
    var avg_price: String? = null
    var prices: ArrayList<OtherBean>? = null
    var tips: ArrayList<String>? = null
    var plan_id: String? = null
    /**
     * coupons holds plain strings while avai_coupons holds CouponBean objects; nothing here keeps
     * the two lists in step.
     */
    var coupons: ArrayList<String>? = null
    var avai_coupons: ArrayList<CouponBean>? = null
    var coupon_pay: Int = 0
    var wkcoin_avai_pay: Int = 0
    var modify_prompt: ArrayList<NameColorBean>? = null
    var wkcoin_pay: Int = 0
    var actual_total_amount: String? = null
    /**
     * The hide and switch flags come in pairs for the discount and for wkcoin_pay, each defaulting
     * to false; no flag is linked to its amount or prompt by this class.
     */
    var discount_hide: Boolean = false
    var discount_switch: Boolean = false
    var discount_desc: String? = null
    var wkcoin_pay_hide: Boolean = false
    var wkcoin_pay_switch: Boolean = false
    var wkcoin_pay_prompt: String? = null
    var activity: ActivitiesDiscountBean? = null //活动选中
    var avai_activities: ArrayList<ActivitiesDiscountBean>? = null  //当前页可用及不可用活动
    var warm_prompt: String? = null
    var reminder: ArrayList<ReminderBean>? = null
    var refund_amount: String? = null //预计退款
    var difference: CalcDifferenceBean? = null //修改订单差额金额
    /**
     * insurance_url and poundage_url do not appear in toString output.
     */
    var insurance_url: String? = null
    var poundage_url: String? = null
    var bill_show: BillShowBean? = null
    /**
     * vip has no declared type and is inferred as Int from its 0 initialiser.
     */
    var vip = 0
    /**
     * Concatenates field names and values in a fixed order that differs from declaration order;
     * nulls print as null and lists print through their elements' own toString, so with all
     * defaults the output reads CalcResult(rent_amount_name=null, ..., optional_service=[], ...,
     * discount_amount=0, ..., vip=0). A new field only shows up if it is added to this chain, and
     * insurance_desc is not in it.
     */
    override fun toString(): String {
        return ("CalcResult(rent_amount_name=$rent_amount_name"
                + ", rent_amount=" + rent_amount
                + ", insurance_amount_name=" + insurance_amount_name
                + ", insurance_amount=" + insurance_amount
                + ", insurance_price=" + insurance_price
                + ", insurance_amount_description=" + insurance_amount_description
                + ", poundage_amount_name=" + poundage_amount_name
                + ", poundage_amount=" + poundage_amount
                + ", poundage_price=" + poundage_price
                + ", poundage_desc=" + poundage_desc
                + ", poundage_amount_description=" + poundage_amount_description
                + ", overtime_rent_amount_name=" + overtime_rent_amount_name
                + ", overtime_rent_amount=" + overtime_rent_amount
                + ", overtime_insurance_amount_name=" + overtime_insurance_amount_name
                + ", overtime_insurance_amount=" + overtime_insurance_amount
                + ", send_service_amount_name=" + send_service_amount_name
                + ", send_service_amount=" + send_service_amount
                + ", return_service_amount_name=" + return_service_amount_name
                + ", return_service_amount=" + return_service_amount
                + ", crosscity_service_amount=" + crosscity_service_amount
                + ", crosscity_service_amount_name=" + crosscity_service_amount_name
                + ", night_service_amount_name=" + night_service_amount_name
                + ", night_service_amount=" + night_service_amount
                + ", night_service_amount_description=" + night_service_amount_description
                + ", prompt=" + prompt
                + ", miles_amount_name=" + miles_amount_name
                + ", miles_amount=" + miles_amount
                + ", miles_description=" + miles_description
                + ", fuel_amount_name=" + fuel_amount_name
                + ", fuel_amount=" + fuel_amount
                + ", fuel_description=" + fuel_description
                + ", penalty_amount_name=" + penalty_amount_name
                + ", penalty_amount=" + penalty_amount
                + ", once_penalty_amount=" + once_penalty_amount
                + ", optional_service=" + optional_service
                + ", optional_service_amount_name=" + optional_service_amount_name
                + ", optional_service_amount=" + optional_service_amount
                + ", other_amount_name=" + other_amount_name
                + ", other_amount=" + other_amount
                + ", discount_amount_name=" + discount_amount_name
                + ", discount_amount=" + discount_amount
                + ", total_amount_name=" + total_amount_name
                + ", total_amount=" + total_amount
                + ", order_total_amount=" + order_total_amount
                + ", avg_price=" + avg_price
                + ", prices=" + prices
                + ", tips=" + tips
                + ", plan_id=" + plan_id
                + ", coupons=" + coupons
                + ", avai_coupons=" + avai_coupons
                + ", coupon_pay=" + coupon_pay
                + ", wkcoin_avai_pay=" + wkcoin_avai_pay
                + ", modify_prompt=" + modify_prompt
                + ", wkcoin_pay=" + wkcoin_pay
                + ", actual_total_amount=" + actual_total_amount
                + ", discount_hide=" + discount_hide
                + ", discount_switch=" + discount_switch
                + ", discount_desc=" + discount_desc
                + ", wkcoin_pay_hide=" + wkcoin_pay_hide
                + ", wkcoin_pay_switch=" + wkcoin_pay_switch
                + ", wkcoin_pay_prompt=" + wkcoin_pay_prompt
                + ", activity=" + activity
                + ", avai_activities=" + avai_activities
                + ", car_deposit_free_tips=" + car_deposit_free_tips
                + ", warm_prompt=" + warm_prompt
                + ", deposit_tips=" + deposit_tips
                + ", reminder=" + reminder
                + ", deposit_credit=" + deposit_credit
                + ", refund_amount=" + refund_amount
                + ", difference=" + difference
                + ", bill_show=" + bill_show
                + ", vip=" + vip
                + ")")
    }
}
