/*
 * Spaces grid items in a RecyclerView from each item's adapter position: the column decides
 * whether the gap goes right or left, and rows after the first get a top gap.
 */
package com.valsatro.library.util

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class SpaceItemDecoration(private val mContext: Context, private var spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With spanCount 2 and spacing 8, position 0 gets 8dp on the right, position 1 gets 8dp on
        // the left, and position 2 starts at column 0 again; spanCount 0 throws on the modulo.
        if (parent.getChildAdapterPosition(view) % spanCount == 0) {
            outRect.left = 0
            outRect.right = CommonUtil.dpToPx(mContext,spacing.toFloat())
        } else {
            outRect.left = CommonUtil.dpToPx(mContext,spacing.toFloat())
            outRect.right = 0
        }

        if (parent.getChildAdapterPosition(view) >= spanCount) {
            outRect.top = CommonUtil.dpToPx(mContext,10f)
        } else {
            outRect.top = 0
        }
    }
}
