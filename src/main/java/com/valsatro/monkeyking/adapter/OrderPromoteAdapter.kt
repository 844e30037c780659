/*
 * Shows a list of plain strings, one per row, in the promote_name text of a single row layout,
 * with a null entry shown as empty text.
 */
package com.valsatro.monkeyking.adapter

import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R

class OrderPromoteAdapter : EasyRecyclerViewAdapter() {

    override fun getItemLayouts(): IntArray? {
        return intArrayOf(R.layout.order_promote_item)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    /**
     * The cast expects the adapter list to hold only strings.
     */
    override fun onBindRecycleViewHolder(viewHolder: EasyRecyclerViewHolder, position: Int) {
        var textview = viewHolder.findViewById<TextView>(R.id.promote_name)
        val list = getList()
        textview?.text = (list?.get(position) as String?) ?: ""
    }
}
