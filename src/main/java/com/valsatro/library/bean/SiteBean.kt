/*
 * Mutable holder for one site record and, through car_types and the car-type fields, the car
 * models tied to it, with every property declared here starting as null, 0 or false until
 * assigned. Beside the data fields it carries display state such as itemType, activitiesExpanded
 * and showMoreCars, which change only when code sets them. deepCopy builds an independent copy by
 * writing the object graph through Java serialization and reading it back, and toString renders
 * the fields as one line.
 */
package com.valsatro.library.bean

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class SiteBean : BaseResult() {

    var car_type_id: String? = null //车型ID

    var siteid: String? = null //点id
    var cityid: String? = null //城市id
    var name: String? = null //点名字
    var count: Int = 0 //点下车辆数量
    var pic: String? = null //点图片
    var address: String? = null //点地址
    var location: LocationBean? =  null //点经纬度 对象
    var phone: String? = null //点联系人号码
    var from_time: String? = null //点开始营业时间
    var to_time: String? = null //点结束营业时间
    var charging_pile: Int = 0 //是否有充电桩 0  无     1 有
    var radius: Int = 0 //配送半径
    var area: String? = null //城市名称
    var send_service_description: String? = null //是否有配送服务
    /**
     * Typed as a read-only List, while icon_tags, activities, coupons and site_phones are
     * ArrayList, so holders of those can add or remove entries in place.
     */
    var tags: List<String>? = null //可用于站内看的标签 ["便利店","餐饮", "洗车". “停车”]
    var icon_tags: ArrayList<String>? = null//标签图   app本地 图上的标签名字 ["便利店", "餐饮", "洗车", "停车", "关注"]
    var area_id: String? = null //城市id
    var car_types: List<CarBean>? = null //汽车类型列表
    var party_type: String? = null
    var city: String? = null // 用户城市定位
    var activities: ArrayList<ActivitiesBean>? = null //标签图的标签名字和图片
    //app本地添加 用于判断是点的类型和车的类型
    //itemType: 0  点location
    //itemType: 1  车location
    var itemType: Int = 0
    var distance: Int = 0
    var key_index: Int = 0
    var id: String? = null
    var type: String? = null
    var contact: String? = null
    var site_phone: String? = null
    var comments: String? = null //点的评论
    var groupid: String? = null// 付款资格的groupid
    var group_id: String? = null
    var group_type: String? = null//付款资格的grouptype

    var service_description: String? = null//服务内容

    var prepare_time: Int = 0//准备时间
    var is_recommend: Int = 0  // 是否推荐：0 否   1 是
    var site_id: String? = null
    var return_site_id: String? = null //还车点id
    var site_name: String? = null
    var prices: PricesBean? = null
    var coupon_msg: String? = null // 请输入优惠券
    var coupons:ArrayList<String>? = null  // 可用的优惠券列表
    var activitiesExpanded = false//默认关闭
    var mark: MarkBean? = null //运营标签
    var activity_tags: List<String>? = null //活动标签
    var service_tags: List<String>? = null //服务明细标签
    var configure_tags: List<String>? = null //车辆配置标签
    /**
     * Nullable, so an unset count stays distinguishable from a real 0, unlike the non-null Int
     * fields that start at 0.
     */
    var page_size: Int? = null //每一页展示的数量

    //用于车型
    var showMoreCars: Boolean = false  //车型为null,显示更多车辆
    var group_name: String? = null
    var mark_hide: Int? = null
    var dfss: String? = null
    var dfss_description: String? = null
    var city_id: String? = null
    var status_id: String? = null
    //【车型和网点】
    var parking_space: Int = 0
    var diff_return_enabled: Int? = null
    var logo_url: String? = null
    var rent_num: Int = 0
    var rent_desc: String? = null
    var sequence: Int = 0
    var total_cartypes_num: Int = 0
    var site_phones: ArrayList<String>? = null
    var im: ImBean? = null
    //app返回内部的车 标记
    var sort_site_num: Int = 0//所有网点
    var total_site_num_in_car_type: Int = 0//有此车的网点
    var sort_car_type_num: Int = 0//车型 足够的车辆

    /**
     * Returns a new SiteBean whose nested objects and lists are fresh instances, so edits to the
     * copy never reach this one. The result is typed Any and must be cast by callers. Every
     * non-null object reached must implement java.io.Serializable, or writeObject throws
     * NotSerializableException.
     */
    fun deepCopy(): Any {
        //将对象写到流里
        val bo = ByteArrayOutputStream()
        val oo = ObjectOutputStream(bo)
        // Writes this object and everything it references into bo's buffer; null fields are
        // recorded as null and read back as null.
        oo.writeObject(this)
        //从流里读出来
        val bi = ByteArrayInputStream(bo.toByteArray())
        val oi = ObjectInputStream(bi)
        return oi.readObject()
    }

    /**
     * Nested beans and lists print through their own toString, and null values print as null.
     */
    override fun toString(): String {
        return "SiteBean(car_type_id=$car_type_id, siteid=$siteid, cityid=$cityid, name=$name, count=$count, pic=$pic, address=$address, location=$location, phone=$phone, from_time=$from_time, to_time=$to_time, charging_pile=$charging_pile, radius=$radius, area=$area, send_service_description=$send_service_description, tags=$tags, icon_tags=$icon_tags, area_id=$area_id, car_types=$car_types, party_type=$party_type, city=$city, activities=$activities, itemType=$itemType, distance=$distance, key_index=$key_index, id=$id, type=$type, contact=$contact, site_phone=$site_phone, comments=$comments, groupid=$groupid, group_id=$group_id, group_type=$group_type, service_description=$service_description, prepare_time=$prepare_time, is_recommend=$is_recommend, site_id=$site_id, return_site_id=$return_site_id, site_name=$site_name, prices=$prices, coupon_msg=$coupon_msg, coupons=$coupons, activitiesExpanded=$activitiesExpanded, mark=$mark, activity_tags=$activity_tags, service_tags=$service_tags, configure_tags=$configure_tags, page_size=$page_size, showMoreCars=$showMoreCars, group_name=$group_name, mark_hide=$mark_hide, dfss=$dfss, dfss_description=$dfss_description, city_id=$city_id, status_id=$status_id, parking_space=$parking_space, diff_return_enabled=$diff_return_enabled, logo_url=$logo_url, rent_num=$rent_num, rent_desc=$rent_desc, sequence=$sequence, im=$im, sort_site_num=$sort_site_num, total_site_num_in_car_type=$total_site_num_in_car_type, sort_car_type_num=$sort_car_type_num)"
    }

}
