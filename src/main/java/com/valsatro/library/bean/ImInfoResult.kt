/*
 * Result listing the returned ImInfoBean entries, or null if none.
 */
package com.valsatro.library.bean

class ImInfoResult : BaseResult() {
    var ims: List<ImInfoBean>? = null
}
