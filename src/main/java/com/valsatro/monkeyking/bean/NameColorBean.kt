/*
 * Read-only, nullable name and color pair on BaseBean, both printed by toString.
 */
package com.valsatro.monkeyking.bean

import com.ixvevik.sineo.library.base.BaseBean

class NameColorBean : BaseBean() {

    val name: String? = null
    val color: String? = null

    override fun toString(): String {
        return "NameColorBean(name=$name, color=$color)"
    }

}
