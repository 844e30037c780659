/*
 * Scrolls a chosen adapter position until its top sits offset pixels below the list's top edge.
 * setLocation picks a path by comparing the target with the visible range. Targets below the range
 * are finished later by the scroll listener, using the pendingScroll and location fields.
 */
package com.valsatro.library.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.util.DensityUtil

/**
 * 可将指定位置的条目滚动到顶部的列表
 */
class LocationRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : EasyRecyclerView(context, attrs, defStyleAttr) {

    /**
     * The gap left above the target item after the scroll.
     */
    private var offset: Int = 0
    private var pendingScroll: Boolean = false
    private var location: Int = 0

    init {
        this.init()
    }

    private fun init() {
        this.offset = DensityUtil.dip2px(this.context, 15f)

        this.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only the first scroll callback after setLocation that finds the target attached
                // applies the correction; the smooth scroll's earlier frames leave it pending.
                if (pendingScroll) {
                    val n = location - linearLayoutManager.findFirstVisibleItemPosition()
                    if (n in 0..childCount - 1) {
                        pendingScroll = false
                        val top = getChildAt(n).top
                        smoothScrollBy(0, top - offset)
                    }
                }
            }
        })
    }

    fun setLocation(i: Int) {
        this.location = i

        val n0 = linearLayoutManager.findFirstVisibleItemPosition()
        val n1 = linearLayoutManager.findLastVisibleItemPosition()

        // For targets at or above the first visible item, this only starts the scroll. No offset
        // correction follows, because pendingScroll is not set.
        if (i <= n0) {
            smoothScrollToPosition(i)
        } else if (i <= n1) {
            // The child index counts from the first visible item. For example, n0 = 10 and i = 13
            // give child 3, and with top 240 and offset 45 it scrolls by 195.
            val n = i - n0
            val top = getChildAt(n).top
            smoothScrollBy(0, top - offset)
        } else {
            smoothScrollToPosition(i)
            // Set after starting the scroll, so onScrolled can correct once the target is
            // attached.
            pendingScroll = true
        }
    }
}
