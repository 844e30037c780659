package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 * A known damage of a car: where it is, what it is, and its photo.
 */
class CarValidatesBean : BaseBean() {
    var position_name: String? = null
    var type_name: String? = null
    var image: String? = null
}
