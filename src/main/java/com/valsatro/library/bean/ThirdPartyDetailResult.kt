/*
 * Result holding an integer exist value, 0 by default, and a nullable list of third-party entries.
 */
package com.valsatro.library.bean

import com.common.api.data.bean.ThirdPartyBean
import java.util.ArrayList

class ThirdPartyDetailResult : BaseResult() {

    var exist: Int = 0
    var thirdparty: ArrayList<ThirdPartyBean>? = null

    override fun toString(): String {
        return "ThirdPartyDetailResult(exist=$exist, thirdparty=$thirdparty)"
    }

}
