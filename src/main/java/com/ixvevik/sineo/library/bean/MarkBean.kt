/*
 * Summarises the ratings for one uid: a total and good, bad and neutral counts, four Double rate
 * values, an avatar URL, and the individual MarksBean entries with tag strings.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean
import java.util.ArrayList

class MarkBean : BaseBean() {


    /**
     * total and the good, bad and neutral counts start at 0 but are nullable, while total_num
     * starts at null.
     */
    var total: Int? = 0
    var uid: String? = null
    var rate0: Double? = null
    var rate1: Double? = null
    var rate2: Double? = null
    var rate3: Double? = null
    var good: Int? = 0
    var bad: Int? = 0
    var neutral: Int? = 0
    var headimg_url: String? = null
    var total_num: Int? = null

    var marks: ArrayList<MarksBean>? = null
    var tags: ArrayList<String>? = null

    override fun toString(): String {
        return "MarkBean(total=$total, uid=$uid, rate0=$rate0, rate1=$rate1, rate2=$rate2, rate3=$rate3, good=$good, bad=$bad, neutral=$neutral, marks=$marks, tags=$tags, headimg_url=$headimg_url)"
    }


}
