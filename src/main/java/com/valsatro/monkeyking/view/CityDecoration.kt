/*
 * Draws a sticky group header over a city list, a RecyclerView of CfgCitysResult rows with a
 * LinearLayoutManager. Each frame, onDrawOver finds the first visible row. When that row ends its
 * group and its bottom is within headerHeight of the top, the canvas is moved up so the header
 * slides out with the row. drawHeader builds a new title view from the row's keyTitle, measures
 * it, lays it out and paints it onto the canvas. setData swaps the list read by the next frame,
 * and the last seen keyIndex lives in the companion, shared by all instances.
 */
package com.valsatro.monkeyking.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.bean.CfgCitysResult
import com.ixvevik.sineo.library.listeners.OnKeyIndexChangeListener
import com.valsatro.library.util.LogUtil

class CityDecoration(context: Context, data: ArrayList<CfgCitysResult>) : RecyclerView.ItemDecoration() {

    companion object {
        /**
         * Shared across every CityDecoration through the companion; its starting value of 0 means
         * a first group with keyIndex 0 is never reported.
         */
        private var lastKeyIndex: Int? = 0
    }

    private var listener: OnKeyIndexChangeListener? = null
    /**
     * Holds the caller's list itself, not a copy; it is indexed with layout positions, so its
     * order must match the adapter's.
     */
    private var items = data
    private var inflater: LayoutInflater = LayoutInflater.from(context)
    private var headerHeight: Int = 0

    init {
        val paint = Paint()

        // 30dp in pixels with the fraction dropped, such as 90px at density 3.0; it is the
        // header's fixed height and the push-up threshold.
        headerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, context.resources.displayMetrics).toInt()
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, context.resources.displayMetrics).toInt().toFloat()
        paint.isAntiAlias = true
    }

    /**
     * Only swaps the list and returns this for chaining; it requests no redraw, so the new titles
     * appear on the next frame drawn.
     */
    fun setData(data: ArrayList<CfgCitysResult>): CityDecoration {
        items = data
        return this
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Any failure is caught and logged, and the frame gets no header. Examples are no visible
        // item (pos -1) or a missing view holder.
        try {
            val layoutManager = parent.layoutManager as LinearLayoutManager
            val pos = layoutManager.findFirstVisibleItemPosition()
            LogUtil.log("CityDecoration --- > pos : " + pos)

            val currentKeyIndex = items[pos].keyIndex

            val itemView = parent.findViewHolderForLayoutPosition(pos)!!.itemView

            val currentKeyIndex2 = items[pos].keyIndex
            // For the last row the missing next item falls back to the current keyIndex, so that
            // row never pushes the header.
            val nextKeyIndex = items.getOrNull(pos + 1)?.keyIndex ?: currentKeyIndex2

            var needRestoreCanvas = false
            // True only at a group boundary: the first visible row's keyIndex differs from the row
            // below it.
            if (currentKeyIndex2 != nextKeyIndex) {
                LogUtil.log("CityDecoration --- > isTranslate : " + false)

                val i = itemView.top + itemView.height
                LogUtil.log("CityDecoration --- > i : " + i)
                // Rows with keyType 1 are left out of the push-up, whatever their position.
                if (items[pos].keyType != 1 && i < headerHeight) {
                    needRestoreCanvas = true
                    canvas.save()
                    // Moves the canvas by bottom minus headerHeight, a negative value here: with
                    // headerHeight 90 and a row at top -50 with height 110, the bottom is 60 and
                    // the header is drawn 30px higher.
                    canvas.translate(0f, (itemView.top + itemView.height - headerHeight).toFloat())
                }
            }

            drawHeader(parent, pos, canvas)

            if (needRestoreCanvas) {
                // Undoes the save above so the shift affects only this header and nothing drawn
                // afterwards.
                canvas.restore()
            }

            // 当前分组变化时记录并通知
            if (currentKeyIndex != lastKeyIndex) {
                lastKeyIndex = currentKeyIndex
                listener?.onKeyIndexChange(currentKeyIndex, false)
            }
        } catch (e: Exception) {
            LogUtil.log("CityDecoration --- > Exception : " + e)
        }
    }

    private fun drawHeader(parent: RecyclerView, pos: Int, canvas: Canvas) {
        LogUtil.log("drawHeader ---------------------------------------------------------------")

        // Inflated fresh on every frame, with attachToRoot false, so it never becomes a child of
        // the RecyclerView.
        val headerView = inflater.inflate(R.layout.adapter_adsorb_title, parent, false)

        val textView = headerView.findViewById<View>(R.id.adsorbTitle) as TextView
        // A layout without an adsorbTitle TextView makes the cast above throw, and onDrawOver's
        // catch then skips the header for that frame.
        textView.text = items[pos].keyTitle

        var lp = headerView.layoutParams as RecyclerView.LayoutParams
        if (lp == null) {
            lp = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            headerView.layoutParams = lp
        }

        headerView.layoutParams = lp

        val widthSpec: Int
        val heightSpec: Int

        // MATCH_PARENT 时精确测量为父布局可用大小，WRAP_CONTENT 时以父布局可用大小为上限，否则宽度取 lp.width、高度取 headerHeight
        if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY)
        } else if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.AT_MOST)
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
        }

        if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height - parent.getPaddingTop()
                    - parent.getPaddingBottom(), View.MeasureSpec.EXACTLY)
        } else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height - parent.getPaddingTop()
                    - parent.getPaddingBottom(), View.MeasureSpec.AT_MOST)
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY)
        }

        // measure has to come first, since layout reads measuredWidth and measuredHeight.
        headerView.measure(widthSpec, heightSpec)

        // 要先布局再绘制。
        headerView.layout(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingLeft() + headerView
                .measuredWidth, parent.getPaddingTop() + headerView.measuredHeight)

        // The header is drawn after the rows because onDrawOver runs after the children, so it
        // overlays the top of the list and takes no space in it.
        headerView.draw(canvas)
    }
}
