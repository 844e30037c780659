/*
 * Inflates a no-network panel and passes taps on its reload button to an optional OnNoNetListener.
 */
package com.ixvevik.sineo.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.ixvevik.sineo.library.R

class NoNetView @JvmOverloads constructor(mContext: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(mContext, attributeSet, defStyle) {
    private var listener: OnNoNetListener? = null
    init {
        initView(mContext)
    }

    private fun initView(mContext: Context) {
        // reload_btn must exist in no_net_view, or construction fails on the !! assertion. The
        // listener is read at tap time, and passing null to the setter clears it.
        View.inflate(mContext, R.layout.no_net_view, this).findViewById<Button>(R.id.reload_btn)!!.setOnClickListener {
            listener?.onReloadClick()
        }
    }

    fun setOnNoNetListener(listener: OnNoNetListener?){
        this.listener = listener

    }


    interface OnNoNetListener {
        fun onReloadClick()
    }
}
