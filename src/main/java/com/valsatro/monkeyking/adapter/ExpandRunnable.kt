/*
 * Run once the flex layout has placed its children, it shows the arrow only when they wrap onto
 * more than three lines and, when collapsed, removes every child past the first three lines.
 */
package com.valsatro.monkeyking.adapter

import android.view.View
import android.widget.ImageView
import com.google.android.flexbox.FlexboxLayout
import com.valsatro.monkeyking.R

class ExpandRunnable(private val layout: FlexboxLayout?,
                     private val view: ImageView?,
                     private val expand: Boolean) : Runnable {

    override fun run() {
        val lineSize = layout?.flexLines?.size ?: 0
        if (lineSize > 3) {//超过显示3层的，才展示展开/收起布局

            view?.visibility = View.VISIBLE

            if (!expand) {
                view?.setImageResource(R.mipmap.arrow_down_small)
                //收起时只保留前3层的子布局，其余移除
                var yuerCount = 0
                (0..2).forEach { i->
                    yuerCount += layout?.flexLines?.get(i)?.itemCount ?: 0
                }
                // Lines of 4, 5, 3 and 2 items give yuerCount 12, so the 2 children from index 12
                // on are removed.
                layout?.removeViews(yuerCount, (layout?.childCount ?: 0) - yuerCount)
            } else {
                view?.setImageResource(R.mipmap.arrow_up_small)
            }

        } else {
            view?.visibility = View.GONE
        }
    }

}
