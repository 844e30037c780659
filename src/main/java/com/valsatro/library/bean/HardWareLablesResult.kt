/*
 * Result listing a car type's hardware labels plus a text that describes the conditions for a fee
 * reduction.
 */
package com.valsatro.library.bean

class HardWareLablesResult : BaseResult() {


    /**
     * 车型硬件说明标签
     */
    var hard_ware_lables: ArrayList<String>? = null
    /**
     * 减免条件
     */
    var zm_desc: String? = null

    override fun toString(): String {
        return "HardWareLablesResult(hard_ware_lables=$hard_ware_lables, zm_desc=$zm_desc)"
    }

}
