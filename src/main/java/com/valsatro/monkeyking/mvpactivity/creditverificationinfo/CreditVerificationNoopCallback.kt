/*
 * Callback for CustomerServiceDialog whose onAction does nothing when invoked.
 */
package com.valsatro.monkeyking.mvpactivity.creditverificationinfo

import com.valsatro.monkeyking.util.CustomerServiceDialog

/** 空实现回调 */
private object CreditVerificationNoopCallback : CustomerServiceDialog.CustomerServiceCallback {
    override fun onAction() { }
}
