/*
 * Lists integral records under a header that holds the total, with an optional footer at the end.
 * The view type comes from the position and the hasMore flag, binding dispatches on that type, and
 * getItemLayouts gives one layout per type. The header and the rows read JFrecordsBean items from
 * the adapter list.
 */
package com.valsatro.monkeyking.mvpactivity.myintegral

import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.JFrecordsBean
import com.valsatro.monkeyking.R

class IntegralRecyclerAdapter : EasyRecyclerViewAdapter() {


    /**
     * When true, the last position is typed as the footer.
     */
    private var hasMore: Boolean = false

    // view types: 0 = header with the total, 1 = record row, 2 = "all data" footer
    override fun getRecycleViewItemType(position: Int): Int {
        // Example: 5 items with hasMore true give the header at 0, records at 1 to 3 and the
        // footer at 4. Position 0 is tested first, so a single item is always the header.
        var type = 1
        if (position == 0) type = 0
        else if (position == itemCount - 1 && hasMore) return 2
        return type
    }

    override fun onBindRecycleViewHolder(viewHolder: EasyRecyclerViewHolder, position: Int) {
        when (getRecycleViewItemType(position)) {
            0 -> bindTotal(viewHolder, position)
            1 -> bindRecord(position, viewHolder)
            2 ->{
                // the footer has nothing to bind
            }
        }
    }

    private fun bindTotal(holder: EasyRecyclerViewHolder, position: Int) {
        // The total is list element 0's point, shown as a whole number through toInt.
        val bean = getList()[position] as JFrecordsBean
        val all = holder.findViewById<TextView>(R.id.all)
        all.text = bean.point.toInt().toString()
    }

    private fun bindRecord(position: Int, holder: EasyRecyclerViewHolder) {
        val bean = getList()[position] as JFrecordsBean
        val type = holder.findViewById<TextView>(R.id.type)
        val count = holder.findViewById<TextView>(R.id.count)
        val time = holder.findViewById<TextView>(R.id.time)
        if (bean != null) {
            bean.time?.let {
                // Keeps only the text before the first space. An empty time splits to one empty
                // part, which is dropped, so "" is shown; a null time leaves the view unchanged.
                val times = it.split("[ ]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                time.text = times.firstOrNull() ?: ""
            }
            count.text = bean.point.toInt().toString()
            type.text = bean.status_name
        }
    }

    override fun getItemLayouts(): IntArray {
        // Listed in the order of view types 0, 1 and 2.
        return intArrayOf(R.layout.layout_my_intergral_item_header,
                R.layout.adapter_wkcoinitem,R.layout.layout_footer_all_data)
    }

    /**
     * Neither toggle notifies the adapter, so the change shows at the next bind.
     */
    public fun enableLoadMore() {
        hasMore = true
    }

    public fun disableLoadMore() {
        hasMore = false
    }

}
