/*
 * Dialog button handler that publishes false on the APPLY_VERIFICATION_CHECK bus channel, which
 * OrderSubmitActivity turns into setApplyVerification(false) on its deposit view.
 */
package com.valsatro.monkeyking.mvpactivity.ordersubmit

import android.app.AlertDialog
import android.view.View

import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.listeners.DialogButtonListener

class CancelVerificationListener: DialogButtonListener {
    override fun onClick(dialog: AlertDialog, v: View) {
        LiveDataBus.get().with("APPLY_VERIFICATION_CHECK").setValue(false)
    }
}
