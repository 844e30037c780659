/*
 * Draws a floating section header over a RecyclerView that uses a LinearLayoutManager, and reports
 * when the visible section changes. On each onDrawOver pass it reads the first visible row's
 * key_index, then drawTopTitle inflates, measures and draws a header showing that row's area. When
 * the next row starts a new section, the canvas is shifted so the incoming row pushes the old
 * header up. The companion currentKeyIndex is shared by all instances and decides whether the
 * listener is told.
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
import com.ixvevik.sineo.library.bean.SiteBean
import com.valsatro.library.util.LogUtil
import com.ixvevik.sineo.library.listeners.OnKeyIndexChangeListener
import java.util.ArrayList

/**
 * 站点列表decoration实现
 */
class ItemDecoration(context: Context, data: ArrayList<SiteBean>) : RecyclerView.ItemDecoration() {
    /**
     * Shared by every instance; calling setKeyIndex with the key already on screen stops the next
     * draw from firing the listener.
     */
    companion object {
        var currentKeyIndex: Int? = 0
        fun setKeyIndex(keyIndex: Int) {
            currentKeyIndex = keyIndex
        }
    }

    /**
     * 30dp in pixels; used as the push-up threshold and as the header height when its layout
     * height is fixed.
     */
    private val titleHeight: Int
    private val inflater: LayoutInflater
    private var data: ArrayList<SiteBean> = ArrayList()
    private var listener: OnKeyIndexChangeListener? = null

    init {
        this.data = data
        val textPaint = Paint()
        val dm = context.resources.displayMetrics
        titleHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, dm).toInt()
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, dm).toInt().toFloat()
        textPaint.isAntiAlias = true
        inflater = LayoutInflater.from(context)
    }

    fun setListener(listener: OnKeyIndexChangeListener?) {
        this.listener = listener
    }

    /**
     * Positions from the layout manager index straight into this list, so it must line up with the
     * adapter's items; returns this for chaining.
     */
    fun setData(data: ArrayList<SiteBean>): ItemDecoration {
        this.data = data
        return this
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        try {
            val layoutManager = parent.layoutManager as LinearLayoutManager
            val pos = layoutManager.findFirstVisibleItemPosition()
            LogUtil.log("ItemDecoration --- > pos : " + pos)
            // Indexing throws when the list is empty (pos is -1); the catch below then skips the
            // whole frame, so no header is drawn and no key change is reported.
            val keyIndex = data[pos].key_index
            var isTranslate = false
            // Throws if the first visible row has no bound view holder, which also ends in the
            // catch and skips the frame.
            val view = parent.findViewHolderForLayoutPosition(pos)!!.itemView
            if (pos + 1 < data.size && data[pos].key_index != data[pos + 1].key_index) {
                LogUtil.log("ItemDecoration --- > isTranslate : " + isTranslate)

                // Bottom edge of the first visible row. Example: a 100px row at top -80 gives 20;
                // with titleHeight 90 the canvas moves by 20 - 90 = -70, so the header's bottom
                // sits on that row's bottom.
                val i = view.height + view.top
                LogUtil.log("ItemDecoration --- > i : " + i)
                // Skipped when the row is itself a title row; this save is matched by the restore
                // after drawTopTitle.
                if (data[pos].itemType != SiteBean.TYPE_TITLE && i < titleHeight) {
                    c.save()//保存画布当前的状态
                    c.translate(0f, (view.height + view.top - titleHeight).toFloat())
                    isTranslate = true
                }
            }
            drawTopTitle(parent, pos, c)

            if (isTranslate) {
                c.restore() // 恢复画布到之前保存的状态
            }
            // The new key is stored before the listener is called, so each change is reported
            // once, always with false.
            if (currentKeyIndex == null || keyIndex.toLong() != currentKeyIndex?.toLong()) {
                currentKeyIndex = keyIndex
                listener?.onKeyIndexChange(keyIndex, false)
            }
        } catch (e: Exception) {
            LogUtil.log("Exception -------------------------")
        }

    }

    /**
     * 画顶部悬浮title
     * @param parent recyview
     * @param pos 第一个可见条目的pos
     * @param canvas 画布
     */
    private fun drawTopTitle(parent: RecyclerView, pos: Int, canvas: Canvas) {
        // A new header view is inflated on every frame; inflating against the parent without
        // attaching gives it layout params to measure with.
        val title = inflater.inflate(R.layout.item_site_title, parent, false)
        val titleView = title.findViewById<TextView>(R.id.siteTitle)!!
        titleView.text = data[pos].area
        var lp: RecyclerView.LayoutParams? = title.layoutParams as RecyclerView.LayoutParams
        if (lp == null) {
            lp = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            title.layoutParams = lp
        }
        title.layoutParams = lp
        val widthSpecMode: Int
        var widthSpecSize: Int
        val heightSpecMode: Int
        var heightSpecSize: Int
        // MATCH_PARENT and fixed widths measure exactly and WRAP_CONTENT at most; both non-fixed
        // cases use the list width minus horizontal padding.
        widthSpecMode = if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            View.MeasureSpec.EXACTLY
        } else if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.AT_MOST
        } else {
            View.MeasureSpec.EXACTLY
        }

        widthSpecSize = if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            parent.width - parent.paddingLeft - parent.paddingRight
        } else if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            parent.width - parent.paddingLeft - parent.paddingRight
        } else {
            lp.width
        }

        heightSpecMode = if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            View.MeasureSpec.EXACTLY
        } else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.AT_MOST
        } else {
            View.MeasureSpec.EXACTLY
        }

        // Same rule against the inner height, except that a fixed height is replaced by
        // titleHeight instead of lp.height.
        heightSpecSize = if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            parent.height - parent.paddingTop - parent.paddingBottom
        } else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            parent.height - parent.paddingTop - parent.paddingBottom
        } else {
            titleHeight
        }

        val widthSpec = View.MeasureSpec.makeMeasureSpec(widthSpecSize, widthSpecMode)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(heightSpecSize, heightSpecMode)
        title.measure(widthSpec, heightSpec)
        // Placed inside the top-left padding and drawn onto a canvas that onDrawOver may still
        // have translated.
        title.layout(parent.paddingLeft, parent.paddingTop, parent.paddingLeft + title.measuredWidth, parent.paddingTop + title.measuredHeight)
        title.draw(canvas)
    }
}
