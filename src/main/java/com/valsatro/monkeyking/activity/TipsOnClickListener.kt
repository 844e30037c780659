/*
 * Click listener that closes the given TipsActivity by calling finish on any click.
 */
package com.valsatro.monkeyking.activity

import android.view.View

internal class TipsOnClickListener(private val activity: TipsActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.finish()
    }
}
