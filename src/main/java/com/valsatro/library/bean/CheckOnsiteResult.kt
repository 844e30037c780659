/*
 * Result whose usable string tells whether on-site car pickup is possible.
 */
package com.valsatro.library.bean

class CheckOnsiteResult : BaseResult() {
    /**
     * 是否能上门取车
     */
    var usable: String? = null
}
