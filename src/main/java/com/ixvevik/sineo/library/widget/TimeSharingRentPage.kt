/*
 * Inflates the same layout as the daily rent page but attaches no adapters or click handling and
 * offers no way to fill it, so its views keep whatever the layout itself defines.
 */
package com.ixvevik.sineo.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.ixvevik.sineo.library.R

// 分时租金的页面
class TimeSharingRentPage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
) {

    init {
        if (attrs != null) {
            parseAttributes(attrs)
        }
        initView()
    }

    private fun parseAttributes(attrs: AttributeSet) {

    }

    private fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_time_cost_day, this)
    }

}
