package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 * An optional service or insurance of a car type. type 1 offers options to pick one of, 2 and 3 are
 * single items; selected is 1 when it is chosen by default.
 */
class Insurance : BaseBean() {
    var id: String? = null
    var name: String? = null
    var price: String? = null
    var description: String? = null
    var type: Int = 0
    var selected: Int = 0
    var tags: List<String>? = null
    var options: List<Insurance>? = null
}
