/*
 * Holds a query of take and return addresses, take and return cities, all of one address type,
 * plus start and end times kept as raw strings; every field starts null.
 */
package com.valsatro.library.bean.H5

import com.ixvevik.sineo.library.base.BaseBean

class H5ToCarListBean : BaseBean() {
    var take_address: H5ToCarListAddressBean? = null
    var return_address: H5ToCarListAddressBean? = null
    var take_city: H5ToCarListAddressBean? = null
    var return_city: H5ToCarListAddressBean? = null
    var start_time: String? = null
    var end_time: String? = null

    override fun toString(): String {
        return "H5ToCarListBean(take_address=$take_address, return_address=$return_address, take_city=$take_city, return_city=$return_city, start_time=$start_time, end_time=$end_time)"
    }
}
