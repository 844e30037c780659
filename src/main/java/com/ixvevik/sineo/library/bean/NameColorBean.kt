package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class NameColorBean : BaseBean() {

    /**
     * Read-only vals; Kotlin code cannot assign them after construction.
     */
    val name: String? = null
    val color: String? = null
    val line: Boolean? = false

    override fun toString(): String {
        return "NameColorBean(name=$name, color=$color, line=$line)"
    }

}
