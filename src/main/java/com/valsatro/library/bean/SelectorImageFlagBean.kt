/*
 * Pairs a string with an Int flag and an added marker; flag is nullable but starts at 0, which
 * equals SELECTOR_IMAGE_ADD among the three companion flag values.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

class SelectorImageFlagBean :SerializableBaseBean(){
    var str : String? =null
    var flag : Int?=0
    var isAdded : Boolean = false
    companion object {
        const val SELECTOR_IMAGE_ADD = 0
        const val SELECTOR_IMAGE_CAMERA = 1
        const val SELECTOR_IMAGE_PICTURE = 2
    }

    override fun toString(): String {
        return "SelectorImageFlagBean(str=$str, flag=$flag, isAdded=$isAdded)"
    }


}
