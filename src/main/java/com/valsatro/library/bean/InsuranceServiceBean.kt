/*
 * Serializable insurance service model: a page URL, a comment text and a list of
 * InsuranceServiceDatasBean entries, each null until set.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class InsuranceServiceBean : SerializableBaseBean() {
    var h5_url: String? = null
    var comment: String? = null
    var datas: ArrayList<InsuranceServiceDatasBean>? = null

    override fun toString(): String {
        return "InsuranceServiceBean(h5_url=$h5_url, comment=$comment, datas=$datas)"
    }


}
