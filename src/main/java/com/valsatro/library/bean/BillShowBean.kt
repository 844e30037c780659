/*
 * Groups bill lines for display into rent, service and discount lists of BillContentBean, plus a
 * text total and a URL string.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class BillShowBean : SerializableBaseBean() {
    var rent_show: MutableList<BillContentBean>? = null
    var service_show: MutableList<BillContentBean>? = null
    var discount_show: MutableList<BillContentBean>? = null
    var total_amount: String? = null
    var discount_json_url: String? = null
}
