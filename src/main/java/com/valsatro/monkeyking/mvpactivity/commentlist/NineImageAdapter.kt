/*
 * Shows a comment's pictures as square cells in the nested grid, using one layout and one view
 * type for every position.
 */
package com.valsatro.monkeyking.mvpactivity.commentlist

import android.content.Context
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.util.CommonUtil
import com.valsatro.monkeyking.R

class NineImageAdapter(private val context: Context): EasyRecyclerViewAdapter() {
    private val imageWidth: Int

    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        // The cell side is the display width minus dpToPx(context, 42f), split three ways. If that
        // value were 126 px on a 1080 px display, each cell would be 318 px.
        imageWidth = (display.width - CommonUtil.dpToPx(context, 42f)) / 3
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_comment_img_list)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val item = holder?.findViewById(R.id.item_comment_img) as ImageView?
        val layoutParams = RelativeLayout.LayoutParams(imageWidth, imageWidth)
        item?.layoutParams = layoutParams
        Glide.with(context)
            .load(getList()[position].toString())
            .into(item!!)
    }
}
