/*
 * Extends BaseResult with an optional list of PushMessageORMBean messages, which toString prints.
 */
package com.valsatro.library.bean

import java.util.List

class MessageResult: BaseResult() {


    var messages: List<PushMessageORMBean>? = null

    override fun toString(): String {
        return "MessageResult [messages=$messages]"
    }
}
