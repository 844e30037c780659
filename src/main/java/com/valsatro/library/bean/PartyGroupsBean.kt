/*
 * Holds one fleet's id, name, type and logo URL; group_type is a String whose values 1 and 2 mark
 * an ordinary or a certified fleet.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

/**
 * 名称 PartyGroupsBean
 */

class PartyGroupsBean : SerializableBaseBean() {

    var group_id: String? = null    //车队id

    var group_name: String? = null    //车队名称

    var group_type: String? = null            //车队类型。1：普通团队；2：认证团队

    var logo_url: String? = null   //车队Logo图

    override fun toString(): String {
        return "PartyGroupsBean(group_id=$group_id, group_name=$group_name, group_type=$group_type, logo_url=$logo_url)"
    }
}
