/*
 * Shows area names as a single-choice list. The row at selectedPosition gets one background and
 * text color pair, and every other row gets another pair. Callers move the highlight through
 * setSelectedPosition, which rebinds every row so both the old and new rows repaint.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.LinearLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R
import com.valsatro.library.util.LogUtil

class AreaAdapter(private val appContext: Context) : EasyRecyclerViewAdapter() {

    /**
     * Index into getList() of the highlighted row. It starts at 0, so the first area is
     * highlighted until a caller picks another.
     */
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {

        selectedPosition = position;
        notifyDataSetChanged();
    }

    override fun getItemLayouts(): IntArray {

        return intArrayOf(R.layout.item_site_area)
    }

    override fun getRecycleViewItemType(position: Int): Int {

        return 0;
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {

        LogUtil.log("area adapter--------------------------------------------------" + position)
        // Each entry of getList() is cast to String, so the list must hold plain area names.
        val tv = getList()[position] as String
        var textView = holder?.findViewById(R.id.areaName) as TextView?
        val layout = holder?.findViewById(R.id.areaLayout) as LinearLayout?

        textView?.text = tv
        // Both branches set both colors, so a recycled view that was highlighted is reset when it
        // is rebound at another position.
        if (position == selectedPosition) {

            layout?.setBackgroundColor(ContextCompat.getColor(appContext, R.color.color_0))
            textView?.setTextColor(ContextCompat.getColor(appContext, R.color.color_4))

        } else {

            layout?.setBackgroundColor(ContextCompat.getColor(appContext, R.color.color_16))
            textView?.setTextColor(ContextCompat.getColor(appContext, R.color.color_12))

        }
    }

}
