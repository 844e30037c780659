/*
 * Fills each row of a single-layout list with one string from the adapter list, shown in the
 * service_name text; null entries become empty text.
 */
package com.valsatro.monkeyking.adapter

import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R

class OrderServiceAdapter : EasyRecyclerViewAdapter() {

    override fun getItemLayouts(): IntArray? {
        return intArrayOf(
                R.layout.order_service_item
        )
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    /**
     * The holder and the view may both be null; in either case the bind does nothing.
     */
    override fun onBindRecycleViewHolder(easyRecyclerViewHolder: EasyRecyclerViewHolder?, position: Int) {
        var textview = easyRecyclerViewHolder?.findViewById<TextView>(R.id.service_name)
        val list = getList()
        textview?.text = (list?.get(position) as String?) ?: ""
    }
}
