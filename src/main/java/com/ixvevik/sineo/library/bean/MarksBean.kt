/*
 * One rating entry with from and to ids, an order id, a time, scores, a comment, an avatar URL and
 * a reply, all nullable and null by default.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class MarksBean : BaseBean() {


    var id: Int? = null
    var time: String? = null
    var name: String? = null
    var from_id: String? = null
    var to_id: String? = null
    var orderid: String? = null
    /**
     * rate and rate0 are Int here, while MarkBean holds its rate0 as a Double.
     */
    var rate: Int? = null
    var rate0: Int? = null
    var comment: String? = null
    var headimg_url: String? = null
    var reply: String? = null

    override fun toString(): String {
        return "MarksBean(id=$id, time=$time, name=$name, from_id=$from_id, to_id=$to_id, orderid=$orderid, rate=$rate, rate0=$rate0, comment=$comment, headimg_url=$headimg_url, reply=$reply)"
    }


}
