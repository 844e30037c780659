/*
 * Data for the comment dialog: a rating summary, selectable comment tags and a list of existing
 * marks.
 */
package com.valsatro.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class CommentDialogBean : BaseBean() {

    /**
     * 车辆评分
     */
    var rate: RateBean? = null
    /**
     * 评论标签
     */
    var tab : ArrayList<CommentTypeCheckBean>? = null

    var comments : ArrayList<MarksBean>? = null

}
