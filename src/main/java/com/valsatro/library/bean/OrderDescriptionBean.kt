/*
 * Holds order notice texts, a list of ProblemBean entries and promotion strings, all nullable.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean


class OrderDescriptionBean : SerializableBaseBean() {
    var header: String? = null
    var warm: String? = null
    var relet_advance: String? = null
    var update_cancel: String? = null
    var problem: List<ProblemBean>? = null
    var promote: List<String>? = null

}
