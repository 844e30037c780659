/*
 * Bean describing one value-added service: its id, a general note, and a note for the number of
 * days chosen in the order.
 */
package com.valsatro.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class CommentAdditionalBean : BaseBean() {
    /**
     * 增值服务说明
     */
    var comment: String? = null
    /**
     * 增值服务ID
     */
    var additional_id: Int? = null
    /**
     * 订单所选天数增值服务说明
     */
    var days_desc: String? = null

    override fun toString(): String {
        return "CommentAdditionalBean(comment=$comment, additional_id=$additional_id, days_desc=$days_desc)"
    }


}
