package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 * A promotion shown as a coloured tag with its description.
 */
class PromotionActivityBean : BaseBean() {
    var tag: String? = null
    var tag_color: String? = null
    var description: String? = null
    var id: String? = null
    var name: String? = null
}
