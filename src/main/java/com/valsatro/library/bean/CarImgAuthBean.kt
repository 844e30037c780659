/*
 * Holds a list of picture strings and status details as six nullable properties, all printed by
 * toString; status_code is Int?, so an absent code stays null rather than becoming 0.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

import java.util.ArrayList

class CarImgAuthBean : SerializableBaseBean() {
    var pics: ArrayList<String>? = null

    var status: String? = null
    var status_code: Int? = null
    var status_name: String? = null //状态
    var comments: String? = null //拒绝原因
    var approve_time: String? = null //时间



    override fun toString(): String {
        return "CarImgAuthBean(pics=$pics, status=$status, status_code=$status_code, status_name=$status_name, comments=$comments, approve_time=$approve_time)"
    }
}
