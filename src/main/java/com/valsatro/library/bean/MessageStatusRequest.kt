/*
 * Request body that pairs a list of message ids with one status string.
 */
package com.valsatro.library.bean

import java.util.List

class MessageStatusRequest : BaseRequestBean() {

    var messageIds: List<Int>? = null
    var status: String? = null
}
