/*
 * Holds the computed price of a rental order as one result object built on BaseResult. Each charge
 * comes as a display-name string next to an amount string, and the charges are followed by coupon,
 * coin, discount, activity, deposit and reminder data. The class only stores values and computes
 * or checks no total. Most fields start null, optional_service starts as an empty list, the Int
 * amounts start at 0, and toString prints every field declared here.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.ActivitiesDiscountBean
import com.valsatro.library.bean.DepositCreditBean
import com.valsatro.library.bean.InsuranceBean
import com.valsatro.library.bean.ReminderBean
import com.valsatro.library.bean.OtherBean
import com.valsatro.monkeyking.bean.BaseResult

/**
 * 计算价钱 result bean
 */
class CalcResult : BaseResult() {
    /**
     * Charges are text rather than numbers, so any arithmetic needs parsing first, and a null
     * means the charge was not set; nothing keeps a name in step with its amount.
     */
    var rent_amount_name: String? = null                    // 租金的名字描述
    var rent_amount: String? = null                         // 租金费用
    var insurance_amount_name: String? = null               // 保险名字描述
    var insurance_amount: String? = null                    // 保险费用
    var insurance_amount_description: String? = null        // 保险详情描述
    var poundage_amount_name: String? = null                // 手续费名字描述
    var poundage_amount: String? = null                     // 手续费
    var overtime_rent_amount_name: String? = null           // 超时费名字描述
    var overtime_rent_amount: String? = null                // 超时费
    var overtime_insurance_amount_name: String? = null      //超时保险名字描述
    var overtime_insurance_amount: String? = null           //超时保险费用
    var send_service_amount_name: String? = null            //送车上门名字描述
    var send_service_amount: String? = null                 //送车上门费用
    var return_service_amount_name: String? = null          //取车上门名字描述
    var return_service_amount: String? = null               //取车上门费用
    var crosscity_service_amount: String? = null            // 跨城服务费用
    var crosscity_service_amount_name: String? = null       // 跨城服务名字描述
    var night_service_amount_name: String? = null           // 夜间服务描述
    var night_service_amount: String? = null                // 夜间服务费用
    var night_service_amount_description: String? = null    // 夜间服务详情描述
    var prompt: String? = null                              // 夜间服务提示语
    var miles_amount_name: String? = null                   // 超公里名字描述
    var miles_amount: String? = null                        // 超公里费用
    var miles_description: String? = null                   // 超公里提示
    var fuel_amount_name: String? = null                    //加油费名字描述
    var fuel_amount: String? = null                         //加油费费用
    var fuel_description: String? = null                    //加油费提示
    var penalty_amount_name: String? = null                 // 手机违章名字描述
    var penalty_amount: String? = null                      // 手机离章损失费
    var once_penalty_amount: String? = null                 // 单次离章损失费
    /**
     * This is the only list created up front: it starts empty rather than null, so callers can
     * loop over it at once, while every other list here stays null until assigned.
     */
    var optional_service = ArrayList<InsuranceBean>()       // 增值服务的list
    var optional_service_amount_name: String? = null        // 增值服务的名字
    var optional_service_amount: String? = null             // 增值服务的费用
    var other_amount_name: String? = null                   //其他费用名字描述
    var other_amount: String? = null                        //其他费用
    var discount_amount_name: String? = null                //优惠名字描述
    /**
     * Unlike the other charges this is an Int defaulting to 0, so an unset discount and a zero
     * discount look the same, while its name field stays text.
     */
    var discount_amount: Int = 0                            //优惠金额
    var total_amount_name: String? = null                   //合计名字描述
    var total_amount: String? = null                        //合计费用
    var order_total_amount: String? = null                  // 订单合计的文案
    var avg_price: String? = null

    /**
     * This nullable list of OtherBean items stays null, not empty, until assigned, so callers must
     * check it before iterating.
     */
    var prices: ArrayList<OtherBean>? = null

    //群发小红点提示
    var tips: ArrayList<String>? = null   //服务类型数据（小红点提示）：1.新增；2.车型调整


    var plan_id: String? = null //服务id

    /**
     * Used coupons are plain strings while available ones are full CouponBean objects, so matching
     * one list against the other needs a mapping step.
     */
    var coupons: ArrayList<String>? = null  // 已使用优惠券列表
    var avai_coupons: ArrayList<CouponBean>? = null  // 可使用优惠券列表
    /**
     * coupon_pay, wkcoin_avai_pay and wkcoin_pay are Int values starting at 0, unlike string
     * totals such as actual_total_amount; the note on wkcoin_pay counts coins rather than money,
     * so it should not be added to the money fields as it stands.
     */
    var coupon_pay: Int = 0                 // 	使用优惠券抵扣的金额
    var wkcoin_avai_pay: Int = 0           // 可用的玩咖币的可用金额
    var modify_prompt: ArrayList<NameColorBean>? = null                //修改文案
    var wkcoin_pay: Int = 0             // 合计抵扣了多少玩咖币（单位玩咖币）
    var actual_total_amount: String? = null     //总计实付

    /**
     * The discount group and the wkcoin_pay group each pair two flags that start false with a
     * nullable text; this class never sets the flags itself, so their meaning rests on whoever
     * fills them.
     */
    var discount_hide: Boolean = false
    var discount_switch: Boolean = false
    var discount_desc: String? = null

    var wkcoin_pay_hide: Boolean = false
    var wkcoin_pay_switch: Boolean = false
    var wkcoin_pay_prompt: String? = null

    /**
     * This is a single activity object, separate from the list of available activities below, and
     * both stay null until assigned.
     */
    var activity: PromotionActivityBean? = null

    var avai_activities: ArrayList<ActivitiesDiscountBean>? = null

    var car_deposit_free_tips: String? = null

    var warm_prompt: String? = null

    /**
     * Like modify_prompt, deposit tips are NameColorBean entries rather than plain strings, unlike
     * car_deposit_free_tips, which is one string.
     */
    var deposit_tips: ArrayList<NameColorBean>? = null

    var reminder: ArrayList<ReminderBean>? = null

    var deposit_credit: DepositCreditBean? = null


    var refund_amount: String? = null

    /**
     * Builds one line naming every field of this class in declaration order, with nulls printed as
     * "null". It does not call super.toString(), so nothing from BaseResult appears, and any field
     * added here must be added to this string by hand.
     */
    override fun toString(): String {
        return "CalcResult(rent_amount_name=$rent_amount_name, rent_amount=$rent_amount, " +
                "insurance_amount_name=$insurance_amount_name, " +
                "insurance_amount=$insurance_amount, insurance_amount_description=$insurance_amount_description, " +
                "poundage_amount_name=$poundage_amount_name, poundage_amount=$poundage_amount, " +
                "overtime_rent_amount_name=$overtime_rent_amount_name, " +
                "overtime_rent_amount=$overtime_rent_amount, overtime_insurance_amount_name=$overtime_insurance_amount_name, " +
                "overtime_insurance_amount=$overtime_insurance_amount, send_service_amount_name=$send_service_amount_name, " +
                "send_service_amount=$send_service_amount, return_service_amount_name=$return_service_amount_name, " +
                "return_service_amount=$return_service_amount, crosscity_service_amount=$crosscity_service_amount, " +
                "crosscity_service_amount_name=$crosscity_service_amount_name, night_service_amount_name=$night_service_amount_name, " +
                "night_service_amount=$night_service_amount, night_service_amount_description=$night_service_amount_description, " +
                "prompt=$prompt, miles_amount_name=$miles_amount_name, miles_amount=$miles_amount, " +
                "miles_description=$miles_description, fuel_amount_name=$fuel_amount_name, fuel_amount=$fuel_amount, " +
                "fuel_description=$fuel_description, penalty_amount_name=$penalty_amount_name, penalty_amount=$penalty_amount, " +
                "once_penalty_amount=$once_penalty_amount, optional_service=$optional_service, " +
                "optional_service_amount_name=$optional_service_amount_name, optional_service_amount=$optional_service_amount, " +
                "other_amount_name=$other_amount_name, other_amount=$other_amount, discount_amount_name=$discount_amount_name, " +
                "discount_amount=$discount_amount, total_amount_name=$total_amount_name, total_amount=$total_amount, order_total_amount=$order_total_amount, avg_price=$avg_price, prices=$prices, " +
                "tips=$tips, plan_id=$plan_id, " +
                "coupons=$coupons, avai_coupons=$avai_coupons, " +
                "coupon_pay=$coupon_pay, wkcoin_avai_pay=$wkcoin_avai_pay, " +
                "modify_prompt=$modify_prompt, wkcoin_pay=$wkcoin_pay, actual_total_amount=$actual_total_amount, " +
                "discount_hide=$discount_hide, discount_switch=$discount_switch, discount_desc=$discount_desc, " +
                "wkcoin_pay_hide=$wkcoin_pay_hide, wkcoin_pay_switch=$wkcoin_pay_switch, " +
                "wkcoin_pay_prompt=$wkcoin_pay_prompt, activity=$activity, avai_activities=$avai_activities, car_deposit_free_tips=$car_deposit_free_tips, warm_prompt=$warm_prompt, deposit_tips=$deposit_tips, reminder=$reminder, deposit_credit=$deposit_credit, refund_amount=$refund_amount)"
    }
}
