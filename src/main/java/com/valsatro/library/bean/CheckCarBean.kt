/*
 * Carries the result of a vehicle check: odometer reading, fuel level, accessories and condition
 * lists for each side and the interior, the customer's comments, and URLs for the signature, front
 * and fuel photos. It also carries the items to choose from during the check, and it extends
 * SerializableBaseBean.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class CheckCarBean : SerializableBaseBean() {
    /**
     * Starts at 0, so an unset reading cannot be told apart from a real zero.
     */
    var miles: Int = 0 //里程表数
    var fuel: String? = null//剩余油量
    var accessories: List<String>? = null //产品配件
    var front: List<String>? = null //前方车况
    var back: List<String>? = null //后方车况
    var left: List<String>? = null //左侧车况
    var right: List<String>? = null //右侧车况
    var top: List<String>? = null //车内清洁
    var comments: String? = null //用户评价
    var sign_url: String? = null //客户签字url
    var front_url: String? = null //前方照片
    var fuel_url: String? = null //油量照片
    var validates: List<ValidatesBean>? = null //验车中需选择的列表

    /**
     * Prints all thirteen fields in declaration order, and lists print through their own toString.
     */
    override fun toString(): String {
        return "CheckCarBean(miles=$miles, fuel=$fuel, accessories=$accessories, front=$front, back=$back, left=$left, right=$right, top=$top, comments=$comments, sign_url=$sign_url, front_url=$front_url, fuel_url=$fuel_url, validates=$validates)"
    }

}
