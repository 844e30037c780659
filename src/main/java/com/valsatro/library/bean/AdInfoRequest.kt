/*
 * Ad lookup request whose type takes one of the two companion constants, START_ANIMATION by
 * default.
 */
package com.valsatro.library.bean

class AdInfoRequest : BaseRequestBean() {

    companion object {
        const val BRAND = "BRAND"
        const val START_ANIMATION : String = "START_ANIMATION"
    }

    var city_id :Int? = 0
    var type = START_ANIMATION
}
