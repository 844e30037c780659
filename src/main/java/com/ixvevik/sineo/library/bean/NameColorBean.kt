/*
 * Pairs a name with a color string and a nullable line flag that defaults to false.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class NameColorBean : BaseBean() {

    var name: String? = null
    var color: String? = null
    var line: Boolean? = false

    override fun toString(): String {
        return "NameColorBean(name=$name, color=$color, line=$line)"
    }

}
