/*
 * Stock check result; because usable is nullable, a missing value differs from 0.
 */
package com.valsatro.library.bean

class CheckStockResult : BaseResult() {

    /**
     * 是否可用(0,不可用1,可用)
     */
    var usable: Int? = null

    override fun toString(): String {
        return "CheckStockResult(usable=$usable)"
    }
}
