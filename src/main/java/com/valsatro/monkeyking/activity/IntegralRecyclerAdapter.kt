/*
 * Feeds a list with a total header at position 0, records after it and an optional footer as the
 * last row. The item type comes from the position and the footer flag, and each bind reads the
 * JFrecordsBean at the same list index.
 */
package com.valsatro.monkeyking.activity

import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R
import com.valsatro.library.bean.JFrecordsBean

/**
 * Description : 积分记录  适配器
 */
internal class IntegralRecyclerAdapter : EasyRecyclerViewAdapter() {

    private var showFooter: Boolean = false

    override fun getRecycleViewItemType(position: Int): Int {
        return when {
            // The header wins over the footer. With itemCount 5 and the footer flag set, position
            // 0 is the header, 1 to 3 are records and 4 is the footer.
            position == 0 -> 0
            position == itemCount - 1 && showFooter -> 2
            else -> 1
        }
    }

    override fun onBindRecycleViewHolder(viewHolder: EasyRecyclerViewHolder, position: Int) {
        // Type 2 footer rows bind nothing here.
        when (getRecycleViewItemType(position)) {
            0 -> bindTotal(viewHolder, position)
            1 -> bindRecord(position, viewHolder)
        }
    }

    private fun bindTotal(holder: EasyRecyclerViewHolder, position: Int) {

        // The first list element supplies the total point value shown in the header.
        val bean = getList()[position] as JFrecordsBean
        val totalView = holder.findViewById(R.id.all) as TextView
        totalView.text = bean.point.toString()
    }

    private fun bindRecord(position: Int, holder: EasyRecyclerViewHolder) {

        val bean = getList()[position] as JFrecordsBean

        val typeView = holder.findViewById(R.id.type) as TextView
        val countView = holder.findViewById(R.id.count) as TextView
        val timeView = holder.findViewById(R.id.time) as TextView

        if (bean == null) {
            return
        } else {
            if (bean.time != null) {
                // Keeps the text before the first space. An empty time leaves no pieces, so
                // firstOrNull gives an empty label.
                val list = bean.time.split("[ ]".toRegex()).dropLastWhile { it.isEmpty() }
                timeView.text = list.firstOrNull() ?: ""
            }
            countView.text = bean.point.toString()
            typeView.text = bean.status_name
        }
    }

    override fun getItemLayouts(): IntArray {
        // Listed in item-type order 0, 1, 2: header, record, footer.
        return intArrayOf(R.layout.layout_my_intergral_item_header, R.layout.adapter_wkcoinitem, R.layout.layout_footer_all_data)
    }

    /**
     * Sets only the flag. The last row's type changes at its next bind.
     */
    fun showAllDataFooter() {
        this.showFooter = true
    }

    fun hideAllDataFooter() {
        this.showFooter = false
    }
}
