/*
 * Groups a pay path, nested params and callback beans, and a raw param string.
 */
package com.valsatro.library.bean

class WebPayBean:BaseRequestBean() {

    var pay_path: String? = null
    var params: WebParamsBean? = null
    var callbacks: WebCallbackBean? = null
    var param:String? = null

    /**
     * The text leaves out param, so that string does not appear in it.
     */
    override fun toString(): String {
        return "WebPayBean{" +
                "pay_path='" + pay_path + '\'' +
                ", params=" + params +
                ", callbacks=" + callbacks +
                '}'
    }
}
