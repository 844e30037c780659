/*
 * Shows a list of plain strings, one per row, in a single text view.
 */
package com.valsatro.monkeyking.adapter

import android.widget.TextView

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R

class PromoteAdapter : EasyRecyclerViewAdapter() {
    override fun onBindRecycleViewHolder(viewHolder: EasyRecyclerViewHolder, position: Int) {
        val promoteImgView: TextView? = viewHolder.findViewById(R.id.promote_name) as TextView?
        val list: List<*>? = getList()
        // A null list or a null item leaves the row's text empty instead of failing.
        promoteImgView?.text = list?.get(position) as String? ?: ""
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.promote_item)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }
}
