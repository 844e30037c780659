/*
 * Rating payload for a comment: a score that defaults to 0.0, plus optional tag strings.
 */
package com.valsatro.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class CommentRequestRateBean : BaseBean() {
    /**
     * 评分
     */
    var rate: Double = 0.toDouble()
    /**
     * 评分标签
     */
    var tags :List<String>? =null

    override fun toString(): String {
        return "CommentRequestRateBean(rate=$rate, tags=$tags)"
    }


}
