package com.valsatro.monkeyking.utils

import com.valsatro.library.util.ArouterNavigator
import io.reactivex.functions.Consumer

object PermissionResultHandler : Consumer<Boolean?> {

    override fun accept(t: Boolean?) {
        onPermissionResult(t)
    }

    fun onPermissionResult(t: Boolean?) {
        // A null result counts as false. Only true opens the chat (its data is on "EM_CHAT_DATA").
        if (t ?: false) {
            ArouterNavigator.instance.navigateToChat()
        }
    }
}
