/*
 * A stateless CustomerServiceDialog callback; confirming the dialog through it runs no code.
 */
package com.valsatro.monkeyking.mvpactivity.timeusingcar

import com.valsatro.monkeyking.util.CustomerServiceDialog

internal object TimeUsingCarConfirmCallback : CustomerServiceDialog.CustomerServiceCallback {
    override fun onConfirm() {
    }
}
