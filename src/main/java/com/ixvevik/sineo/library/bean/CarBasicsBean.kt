package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 * Basic data of a car type: body, displacement, transmission and seats.
 */
class CarBasicsBean : BaseBean() {
    var carriage: String? = null
    var displacement: String? = null
    var transmission_name: String? = null
    var capacity: Int = 0
}
