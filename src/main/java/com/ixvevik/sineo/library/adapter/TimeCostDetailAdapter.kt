/*
 * Binds each TimeBillShowBean to a row with left and right text and an optional description block
 * joined from its descriptions list.
 */
package com.ixvevik.sineo.library.adapter

import android.view.View
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.ixvevik.sineo.library.R
import com.ixvevik.sineo.library.bean.TimeBillShowBean
import com.ixvevik.sineo.library.util.ListUtil

class TimeCostDetailAdapter : EasyRecyclerViewAdapter() {
    override fun getRecycleViewItemType(position: Int): Int = 0

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_time_cost_detail)
    }

    override fun onBindRecycleViewHolder(viewHolder: EasyRecyclerViewHolder, position: Int) {
        val timeItem = getList()[position] as TimeBillShowBean

        val leftTv = viewHolder.findViewById<TextView>(R.id.tvLeft)
        leftTv.text = timeItem.left

        val rightTv = viewHolder.findViewById<TextView>(R.id.tvRight)
        rightTv.text = timeItem.right

        val descTv = viewHolder.findViewById<TextView>(R.id.tvDesc)
        // An empty or null list hides the description view; otherwise it is shown and filled.
        if (!ListUtil.isEmpty(timeItem.descriptions)) {
            descTv.visibility = View.VISIBLE
            var description = ""
            (timeItem.descriptions ?: arrayListOf()).forEach {
                var s = it
                // With more than one entry, each one, the last included, is followed by a newline:
                // [a, b] gives a\nb\n, while a single [a] gives a.
                if ((timeItem.descriptions?.size ?: 1) > 1) s = "$it\n"
                description += s
            }
            descTv.text = description
        } else {
            descTv.visibility = View.GONE
        }
    }

}
