/*
 * Version-check reply that holds only the Android entry.
 */
package com.valsatro.library.bean

class CheckVersionResult : BaseResult() {
    var android: AndroidBean? = null

    override fun toString(): String =
        "CheckVersionResult{" +
                "android=" + android +
                '}'

    companion object {
        /**
         * A fixed serialization version id, used when the class is serialized.
         */
        private const val serialVersionUID: Long = -9081130740950274229
    }

}
