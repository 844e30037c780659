/*
 * Describes one rating entry through public nullable properties: who rated whom, on which order,
 * with what score, comment, reply and images, plus nested MarkDatasBean details. All of them
 * default to null.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

import java.util.List

class MarksBean:SerializableBaseBean() {

    var id: Int? = null
    var time: String? = null
    var name: String? = null
    var from_id: String? = null
    var to_id: String? = null
    var orderid: String? = null
    /**
     * rate holds an Int while rate0 holds a Float, so only rate0 can carry a fractional score.
     */
    var rate: Int? = null
    var rate0: Float? = null
    var comment: String? = null
    var reply: String? = null
    var images: List<String>? = null
    var headimg_url: String? = null
    var datas: List<MarkDatasBean>? = null


    override fun toString(): String {
        return "MarksBean(id=$id, time=$time, name=$name, from_id=$from_id, to_id=$to_id, orderid=$orderid, rate=$rate, rate0=$rate0, comment=$comment, headimg_url=$headimg_url, reply=$reply, images=$images, datas=$datas)"
    }

}
