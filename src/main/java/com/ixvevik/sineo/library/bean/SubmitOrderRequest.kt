package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.LocationBean
import com.valsatro.library.bean.InsuredBean
import com.valsatro.library.bean.BaseRequestBean
import java.util.ArrayList

/**
 * Numeric values such as fuel, mileage and payment amounts are carried as strings. Nothing here
 * checks their format.
 */
class SubmitOrderRequest : BaseRequestBean() {
    var uid: String? = null //String  是  Y   用户编号
    var carid: String? = null //String  是      车辆编号
    var car_type_id: String? = null //String  是      车型编号
    /**
     * Pickup coordinates appear both as location and as lng/lat. Nothing in this class keeps the
     * two in step.
     */
    var location: LocationBean? = null //Location    否  Y    取车经纬度
    var lng: String? = null //String  否  Y    取车经度
    var lat: String? = null//String  否  Y    取车纬度
    var address: String? = null //String  否  Y    取车地址
    var start_time: String? = null //String  是      用车开始时间 Y-m-d H:i
    var end_time: String? = null //String  是      用车结束时间 Y-m-d H:i
    var fuel: String? = null //String  可以为0    用车结束的剩余电量或者油量如果为0，则表示全电或者加满油
    var bounds: String? = null //String  可以为0  否  Y    越界的公里数
    var basic_insurance: String? = null //String   可以为0    基础保险的购买数量
    var additional_insurance: String? = null //String  可以为0    附加保险的购买数量
    var hour_insurance: String? = null //String  可以为0
    var send_service: String? = null //String  是    送车服务的方式 0: 无送车服务，1：购买送车，2:个人选择送车费用
    var return_service: String? = null //String  是    还车服务的方式 0: 无还车车服务，1：购买还车，2:个人选择还车费用
    var inviterid: String? = null //String  否  Y    邀请人用户编号，可以为空
    var packageid: String? = null //String   否  Y  套餐计划编号 如果使用套餐进行租赁，则此ID必填
    var siteid: String? = null //String  否  Y    取车站点的编号，当为系统指定站点取车时，此编号不能为空。
    var return_siteid: String? = null //String  否  Y    还车站点的编号，当为系统指定站点还车时，此编号不能为空。
    var return_address: String? = null //String  否  Y    还车的地址
    var return_location: LocationBean? = null //Location  否  Y    还车的经纬度
    var send_service_mile: String? = null //String  否  Y    送车服务接车起点公里数
    var return_service_mile: String? = null //String   否  Y    还车服务还车终点公里数
    var city: String? = null //String  是     城市ID
    /**
     * Left null, this field and activity_code differ from the required "0". Callers must set them
     * explicitly when there is no activity.
     */
    var activity_id: String? = null //String  必填     预约活动ID,无该项目则填0
    var activity_code: String? = null //String  必填     预约活动认证code,无该项目则填0
    var optional_service: List<String>? = null //Array  否     选择的可选服务 sub_code数组对象如:["car_clean_auto"]
    var insured: List<InsuredBean>? = null //Array  否     选择的购买保险sub_code数组对象及对应保险费用,收费与否服务器端去判断  如:[{"sub_code":"car_clean_auto","cost":"22"}]
    var plan_id: String? = null

    var coupons: List<String>? = null
    var coupon_pay: String? = null    //String  是   Y    优惠券抵扣额度，未使用优惠券为0,int
    var wkcoin_pay: String? = null    //String  是   Y     平台币抵扣额度，未使用平台币为0,float
    /**
     * Unlike the other amounts this is an Int and starts at 0, so it holds 0 unless set to null.
     */
    var discount_amount: Int? = 0    //int  是   Y     折扣抵扣额,未使用则为0,int
    var switch:ArrayList<String>? = null
    var channel: String? = null
    var pay_id: String? = null

    /**
     * channel and pay_id are not printed.
     */
    override fun toString(): String {
        return "SubmitOrderRequest(uid=$uid, carid=$carid, car_type_id=$car_type_id, location=$location, lng=$lng, lat=$lat, address=$address, start_time=$start_time, end_time=$end_time, fuel=$fuel, bounds=$bounds, basic_insurance=$basic_insurance, additional_insurance=$additional_insurance, hour_insurance=$hour_insurance, send_service=$send_service, return_service=$return_service, inviterid=$inviterid, packageid=$packageid, siteid=$siteid, return_siteid=$return_siteid, return_address=$return_address, return_location=$return_location, send_service_mile=$send_service_mile, return_service_mile=$return_service_mile, city=$city, activity_id=$activity_id, activity_code=$activity_code, optional_service=$optional_service, insured=$insured, plan_id=$plan_id, coupons=$coupons, coupon_pay=$coupon_pay, wkcoin_pay=$wkcoin_pay, discount_amount=$discount_amount, switch=$switch)"
    }


}
