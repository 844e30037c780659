/*
 * One bill display row made of a left label, a right value as text and optional description lines,
 * all nullable.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class TimeBillShowBean : BaseBean() {
    //左侧说明文字
    var left: String? = null
    //右侧数值
    var right: String? = null
    //说明文字列表
    var descriptions: ArrayList<String>? = null

    override fun toString(): String {
        return "TimeBillShowBean(left=$left, right=$right, descriptions=$descriptions)"
    }
}
