package com.valsatro.library.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 * Rating summary for a car type: comment counts, an overall score, three sub-scores and a text
 * description, every field nullable.
 */
class RateBean : BaseBean() {

    /**
     * total : 评论总个数
     * rate : 综合评分
     * rate1 : 体验评分
     * rate2 : 描述评分
     * rate3 : 服务评分
     * rate_desc : 综合评分描述
     */
    var total_num: Int? = null
    var total: Int? = null
    var rate: Double? = null
    var rate1: Double? = null
    var rate2: Double? = null
    var rate3: Double? = null
    var rate_desc: String? = null
    var num: Int? = null

    /**
     * Prints every field, so any unset value shows as null.
     */
    override fun toString(): String {
        return "RateBean(total_num=$total_num, total=$total, rate=$rate, rate1=$rate1, rate2=$rate2, rate3=$rate3, rate_desc=$rate_desc, num=$num)"
    }


}
