/*
 * Wraps a list of sites on top of BaseResult's fields, and toString prints only that list.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult
import java.util.ArrayList

class SitesResult : BaseResult() {
    var sites: ArrayList<SiteBean>? = null

    override fun toString(): String {
        return "SitesResult(sites=$sites)"
    }
}
