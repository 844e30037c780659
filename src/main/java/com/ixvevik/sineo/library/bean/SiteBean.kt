/*
 * Holds the data for one site, plus a few client-side fields used when showing sites in a list.
 * Most properties are nullable and start as null; the numeric and flag fields start at zero or
 * false. The companion supplies the row kinds that itemType can be compared against. deepCopy
 * makes an independent copy by writing the object out through Java serialization and reading it
 * back, and toString prints a subset of the fields for logging.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.LocationBean
import com.valsatro.library.bean.PricesBean
import com.ixvevik.sineo.library.base.BaseBean
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class SiteBean : BaseBean() {
    companion object {
        /**
         * These are row kinds for a site list. TYPE_TITLE is a val, while the others are vars with
         * private setters, so outside code can only read all three.
         */
        val TYPE_TITLE: Int = 0
        var TYPE_DISTANCE: Int = 1
            private set
        var TYPE_NO_DISTANCE: Int = 2
            private set
        /**
         * Like the type constants above, this can be read outside the companion but not
         * reassigned.
         */
        var brandJm:String  = "BRAND_JM"
            private set
    }
    var siteid: String? = null
    var cityid:String? = null
    var name:String? = null
    var count:Int = 0
    var pic:String? = null
    var address:String? = null
    var location: LocationBean? = null
    var phone:String? = null
    var from_time:String? = null
    var to_time:String? = null
    var charging_pile:Int = 0
    var radius:Int = 0
    var area:String? = null
    var send_service_description:String? = null
    var tags:List<String>? = null
    var icon_tags:ArrayList<String>? = null
    var category:String? = null
    var category_desc:String? = null
    var area_id: String? = null
    var car_types:List<CarBean>? = null
    var party_type:String? = null
    var city:String? = null
    var activities:List<PromotionActivityBean>? = null
    /** 仅内部显示的附加属性  */
    /** 内部使用字段，站点距离客户当前位置的距离  */
    var itemType:Int = 0
    var distance: Int = 0

    var key_index:Int = 0
    var id: String? = null
    var type:String? = null
    var contact:String? = null
    var site_phone:String? = null
    var comments:String? = null
    var groupid:String? = null  //群编号, 显示在站点列表按站点分类使用
    var service_description:String? = null
    var prepare_time:Int = 0
    var is_recommend:Int = 0
    var site_id:String? = null
    var site_name:String? = null
    var prices: PricesBean? = null
    var coupon_msg:String? = null

    var activitiesExpanded: Boolean = false //表示活动列表是否为展开状态

    var mark: MarkBean? = null
    var activity_tags:List<String>? = null
    var service_tags: List<String>? = null
    var configure_tags: List<String>? = null
    var page_size: Int? = null
    var showMoreCars : Boolean = false     //加载更多
    var group_name:String? = null         //按站点分组,站点分组的主标题

    var mark_hide: Int? = null
    var dfss: String? = null
    var dfss_description: String? = null

    var city_id: String? = null
    var status_id: String? = null
    //parking_space 是否有停车位，1：有，0：无;
    var parking_space: Int = 0
    var diff_return_enabled: Int? = null


    @Throws(Exception::class)
    fun deepCopy(): Any {
        val baos = ByteArrayOutputStream()
        val oos = ObjectOutputStream(baos)
        oos.writeObject(this)

        val bais = ByteArrayInputStream(baos.toByteArray())
        val ois = ObjectInputStream(bais)
        // The declared return type is Any, so callers must cast the result back to SiteBean.
        return ois.readObject()
    }
    /**
     * Only the fields from siteid through is_recommend are printed; properties declared after it,
     * such as prices or mark, do not appear in the output.
     */
    override fun toString(): String {
        return "SiteBean(siteid=$siteid, cityid=$cityid, name=$name, count=$count, pic=$pic, address=$address, location=$location, phone=$phone, from_time=$from_time, to_time=$to_time, charging_pile=$charging_pile, radius=$radius, area=$area, send_service_description=$send_service_description, tags=$tags, icon_tags=$icon_tags, category=$category, category_desc=$category_desc, area_id=$area_id, car_types=$car_types, party_type=$party_type, city=$city, activities=$activities, itemType=$itemType, distance=$distance, key_index=$key_index, id=$id, type=$type, contact=$contact, site_phone=$site_phone, comments=$comments, groupid=$groupid, service_description=$service_description, prepare_time=$prepare_time, is_recommend=$is_recommend)"
    }


}
