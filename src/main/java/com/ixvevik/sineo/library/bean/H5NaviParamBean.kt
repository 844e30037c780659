/*
 * Holds a start and an end point, both of the nested FromBean type with a name and coordinates.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class H5NaviParamBean : BaseBean() {

    class FromBean : BaseBean() {

        var name: String? = null
        /**
         * Defaults to 0.0, which looks the same as a real zero coordinate.
         */
        var lat: Double = 0.0
        var lng: Double = 0.0

        override fun toString(): String {
            return "FromBean(name=$name, lat=$lat, lng=$lng)"
        }


    }


    var from: FromBean? = null
    var to: FromBean? = null

    override fun toString(): String {
        return "H5NaviParamBean(from=$from, to=$to)"
    }


}
