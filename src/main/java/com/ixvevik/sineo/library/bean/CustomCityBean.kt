/*
 * Pairs a title string with a CfgCitysResult city, both null until assigned and printed by
 * toString.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class CustomCityBean : BaseBean() {
    var title: String? = null
    var city: CfgCitysResult? = null

    override fun toString(): String {
        return "CustomCityBean(title=$title, city=$city)"
    }


}
