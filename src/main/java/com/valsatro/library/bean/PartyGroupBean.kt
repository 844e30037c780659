/*
 * Holds one fleet entry with its name, id, status code and status text; status is a String, so its
 * codes 1, 2 and 3 are held as text.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

/**
 * 名称 PartyGroupBean
 */

class PartyGroupBean : SerializableBaseBean() {

    var party_name: String? = null      //车队名称
    var status_name: String? = null      //状态名称
    var party_id: String? = null      //车队id
    var status: String? = null      //:状态,1：审核中，2：已通过，3:未通过

    override fun toString(): String {
        return "PartyGroupBean(party_name=$party_name, status_name=$status_name, party_id=$party_id, status=$status)"
    }
}
