/*
 * Result holding the home popup activities as PicUrlBean entries, or null.
 */
package com.valsatro.library.bean

class MainPopupDataResult : BaseResult() {
    var activities: ArrayList<PicUrlBean>? = null
}
