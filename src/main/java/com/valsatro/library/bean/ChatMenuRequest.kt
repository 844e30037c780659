/*
 * Request body whose key defaults to IM_FAQ unless a caller reassigns it.
 */
package com.valsatro.library.bean

class ChatMenuRequest : BaseRequestBean() {
    var key = "IM_FAQ"
}
