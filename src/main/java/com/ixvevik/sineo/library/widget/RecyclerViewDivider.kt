/*
 * RecyclerView item decoration that reserves a strip of dividerHeight pixels under each item and
 * paints a divider for each attached child. onDraw chooses drawVertical or drawHorizontal based on
 * orientation. Each drawing method fills the same strip with the divider drawable, the paint, or
 * both, depending on which is non-null.
 */
package com.ixvevik.sineo.library.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

class RecyclerViewDivider : RecyclerView.ItemDecoration() {

    /**
     * Paint
     */
    private var paint: Paint? = null
    /**
     * 分割线Drawable
     */
    private var divider: Drawable? = null
    /**
     * 分割线高度
     */
    private var dividerHeight: Int = 0
    /**
     * 方向
     */
    private var orientation: Int = 0

    companion object {
        /**
         * 当前属性值 {android.R.attr#listDivider}
         */
        private val attrs = intArrayOf(android.R.attr.listDivider)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only a bottom offset is added, whatever the orientation. With dividerHeight 0, items get
        // no extra space.
        outRect.set(0, 0, 0, dividerHeight)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        // orientation starts at 0, which equals LinearLayoutManager.HORIZONTAL, so the else branch
        // runs unless the value changes.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, parent)
        } else {
            drawHorizontal(canvas, parent)
        }
    }

    /**
     * 绘制水平分割线
     *
     * @param canvas
     * @param parent
     */
    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        // The line spans the parent's width inside its padding and sits just below each child's
        // bottom margin. For example, a child bottom of 200, a margin of 8 and a height of 2 give
        // top 208 and bottom 210.
        val left = parent.paddingLeft
        val right = parent.measuredWidth - parent.paddingRight
        // childCount counts only attached children, so dividers are drawn just for visible items.
        val childSize = parent.childCount
        for (i in 0..childSize - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerHeight
            if (divider != null) {
                divider?.setBounds(left, top, right, bottom)
                divider?.draw(canvas)
            }
            if (paint != null) {
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint!!)
            }
        }
    }

    /**
     * 绘制垂直分割线
     *
     * @param canvas Canvas
     * @param parent RecyclerView
     */
    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        // Mirrors drawHorizontal with a vertical strip as tall as the parent's inner height,
        // starting to the right of each child's right margin.
        val top = parent.paddingTop
        val bottom = parent.measuredHeight - parent.paddingBottom
        val childSize = parent.childCount
        for (i in 0..childSize - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.right + params.rightMargin
            val right = left + dividerHeight
            if (divider != null) {
                divider?.setBounds(left, top, right, bottom)
                divider?.draw(canvas)
            }
            if (paint != null) {
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint!!)
            }
        }
    }
}
