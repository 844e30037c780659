/*
 * Open base bean holding three nullable URL strings: url, h5_url and json_url.
 */
package com.valsatro.library.bean

import com.ixvevik.sineo.library.base.BaseBean

open class BaseUrlBean : BaseBean() {
    var url: String? = null
    var h5_url: String? = null
    var json_url: String? = null


    override fun toString(): String {
        return "BaseUrlBean(url=$url, h5_url=$h5_url, json_url=$json_url)"
    }
}
