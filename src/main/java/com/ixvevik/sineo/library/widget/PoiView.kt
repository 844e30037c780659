/*
 * Inflates a fixed layout and fills it through setServiceInfo with a radius line, whose number is
 * highlighted in red, and a description text.
 */
package com.ixvevik.sineo.library.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ixvevik.sineo.library.R
import com.ixvevik.sineo.library.util.InputValidator
import kotlinx.android.synthetic.main.view_poi.view.*

class PoiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        init()
    }

    private fun init() {
        inflateLayout()
    }

    private fun inflateLayout() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.view_poi, this)
    }

    fun setServiceInfo(mServiceDesc: String, radius: Int) {
        val distance = "取送车地点仅限车辆" + radius + "公里范围内"
        if (radius < 10) {
            // The fixed prefix is nine characters long, so the highlight starts where the number
            // begins. A two-digit radius moves the end index from 12 to 13: radius 5 uses 9..12
            // and radius 25 uses 9..13.
            this.radius.text = InputValidator.highlight(distance, ContextCompat.getColor(context, R.color.red_ff4747), 9, 12)
        } else {
            this.radius.text = InputValidator.highlight(distance, ContextCompat.getColor(context, R.color.red_ff4747), 9, 13)
        }
        desc.text = mServiceDesc
    }
}
