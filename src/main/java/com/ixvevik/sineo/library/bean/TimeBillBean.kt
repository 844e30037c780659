/*
 * Holds one hourly-rental bill as mutable nullable fields: distances and durations, the fee
 * breakdown and total, a short-rent flag, start and end times, and the coupon and other
 * deductions.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 * The thirteen distance, duration and fee fields start at 0F, while the short-rent flag, the times
 * and both deductions start as null, so an unset deduction differs from a zero one.
 */
class TimeBillBean : BaseBean() {
    //总里程
    var miles: Float? = 0F
    //总计时
    var times: Float? = 0F
    //日间时长
    var day_times: Float? = 0F
    //夜间时长
    var night_times: Float? = 0F
    //租金
    var rent_amount: Float? = 0F
    //保险
    var insurance_amount: Float? = 0F
    //里程费
    var miles_amount: Float? = 0F
    //计时费
    var times_amount: Float? = 0F
    //日间计时费
    var day_times_amount: Float? = 0F
    //夜间计时费
    var night_times_amount: Float? = 0F
    //油费
    var fuel_amount: Float? = 0F
    //手续费
    var poundage_amount: Float? = 0F
    //总费用
    var total_amount: Float? = 0F

    //是否为短租
    var is_short_rent: Int? = null
    //开始时间
    var start_time: String? = null
    //结束时间
    var end_time: String? = null

    //优惠券抵扣
    var coupon_pay: Float? = null
    //更多抵扣
    var more_pay: Float? = null


    /**
     * Prints every field declared in this class, and null values print as the text null.
     */
    override fun toString(): String {
        return "TimeBillBean(miles=$miles, times=$times, day_times=$day_times, night_times=$night_times, rent_amount=$rent_amount, insurance_amount=$insurance_amount, miles_amount=$miles_amount, times_amount=$times_amount, day_times_amount=$day_times_amount, night_times_amount=$night_times_amount, fuel_amount=$fuel_amount, poundage_amount=$poundage_amount, total_amount=$total_amount, is_short_rent=$is_short_rent, start_time=$start_time, end_time=$end_time, coupon_pay=$coupon_pay, more_pay=$more_pay)"
    }
}
