/*
 * Result type adding five nullable string fields to BaseResult, all null until set.
 */
package com.valsatro.library.bean

class SiteBrandResult:BaseResult() {

    var title: String? = null
    var site_id: String? = null
    var group_name: String? = null
    var style_pic: String? = null
    var url: String? = null
}
