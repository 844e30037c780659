/*
 * Review list reply that gives counts of good, bad, neutral and image reviews along with the
 * reviews themselves.
 */
package com.valsatro.library.bean

import java.util.ArrayList

class CommentListResult() : BaseResult() {
    var good: Int = 0 // 好评数量
    var bad: Int = 0 // 差评数量
    var neutral: Int = 0 // 中立评价数量
    var image: Int = 0 // 带图评价数量
    var marks: ArrayList<MarksBean>? = null // 评价列表集合
}
