package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 * Pictures of a car type; pic1 is the one lists show.
 */
class PicsBean : BaseBean() {
    var pic1: String? = null
}
