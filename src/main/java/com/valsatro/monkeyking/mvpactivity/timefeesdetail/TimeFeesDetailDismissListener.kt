/*
 * Customer service dialog callback that does nothing when the dialog is dismissed.
 */
package com.valsatro.monkeyking.mvpactivity.timefeesdetail

import com.valsatro.monkeyking.util.CustomerServiceDialog

internal object TimeFeesDetailDismissListener : CustomerServiceDialog.CustomerServiceCallback{

    override fun onDismiss() {

    }
}
