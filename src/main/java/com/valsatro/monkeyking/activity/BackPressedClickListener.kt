/*
 * Click listener whose onClick ignores every click and changes nothing.
 */
package com.valsatro.monkeyking.activity

import android.view.View

internal object BackPressedClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
