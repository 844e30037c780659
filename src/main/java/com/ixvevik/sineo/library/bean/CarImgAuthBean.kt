/*
 * Stores a list of picture strings with their approval state, where status appears as text, as a
 * nullable Int code and as a name, and toString prints all six fields.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

//车况确认图片认证相关
//取车车况确认图片
class CarImgAuthBean : BaseBean(){

    var pics : ArrayList<String> ?= null
    var status : String ?= null
    var status_code : Int ?= null
    var status_name : String ?= null
    var comments : String ?= null
    var approve_time : String ?= null

    override fun toString(): String {
        return "CarImgAuthBean(pics=$pics, status=$status, status_code=$status_code, status_name=$status_name, comments=$comments, approve_time=$approve_time)"
    }


}
