/*
 * Holds one help content entry with its category, title, text, helpful and helpless counts, and a
 * URL; every field is nullable and starts as null.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class ServiceContentBean : SerializableBaseBean() {
    var help_content_id: Int? = null
    var help_category_id: Int? = null
    var help_category_name: String? = null
    var title: String? = null
    var content: String? = null
    var helpful: Int? = null
    var helpless: Int? = null
    var helplfront_page_displayess: Int? = null
    var url: String? = null
}
