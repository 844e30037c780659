/*
 * Serializable holder for a home page theme: two image strings, a text and a picture URL, all
 * nullable, with a readable toString.
 */
package com.valsatro.monkeyking.bean

import com.valsatro.library.base.SerializableBaseBean

/**
 * 首页主题
 */

class HomeTheme : SerializableBaseBean() {
    var bottom_img: String? = null
    var diff_img: String? = null
    var text: String? = null
    var pic_url: String? = null

    override fun toString(): String {
        return "HomeTheme(bottom_img=$bottom_img, diff_img=$diff_img, text=$text, pic_url=$pic_url)"
    }
}
