/*
 * Feeds the virtual coin record list. Position 0 is a header with a total and a transfer entry,
 * the following rows are records, and the last row is a footer when the flag is set. Types come
 * from the position and the flag. Each bind reads the WkrecordsBean at the same index and, for
 * records, turns its numeric type into a label.
 */
package com.valsatro.monkeyking.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.bean.WkrecordsBean

/**
 * Description : 虚拟币记录 适配器
 */
internal class WookingCoinRecyclerAdapter(private val transferCallback: MyWookongCoinActivity.TransferCallback) : EasyRecyclerViewAdapter() {

    private var showFooter: Boolean = false

    override fun getRecycleViewItemType(position: Int): Int {
        return when {
            position == 0 -> 0
            // With itemCount 3 and the flag set, position 2 is the footer. Without the flag, it is
            // a record.
            position == itemCount - 1 && showFooter -> 2
            else -> 1
        }
    }

    override fun onBindRecycleViewHolder(viewHolder: EasyRecyclerViewHolder, position: Int) {
        when (getRecycleViewItemType(position)) {
            0 -> bindTotal(viewHolder, position)
            1 -> bindRecord(position, viewHolder)
        }
    }

    private fun bindTotal(holder: EasyRecyclerViewHolder, position: Int) {

        val bean = getList()[position] as WkrecordsBean
        val totalView = holder.findViewById(R.id.all) as TextView
        // The first list element carries the total amount and, through its type, whether the
        // transfer entry shows.
        totalView.text = bean.amount.toString()

        val transferLayout = holder.findViewById(R.id.transfer) as LinearLayout
        // Each bind sets a new listener on the view. Clicks are handed to the activity through
        // transferCallback.
        transferLayout.setOnClickListener {
            transferCallback.transfer()
        }
        // Type 0 hides the transfer entry; any other type shows it.
        if (bean.type == 0) {
            transferLayout.visibility = View.GONE
        } else {
            transferLayout.visibility = View.VISIBLE
        }
    }

    private fun bindRecord(position: Int, holder: EasyRecyclerViewHolder) {
        val bean = getList()[position] as WkrecordsBean

        val typeView = holder.findViewById(R.id.type) as TextView
        val countView = holder.findViewById(R.id.count) as TextView
        val timeView = holder.findViewById(R.id.time) as TextView

        if (bean == null) {
            return
        } else {
            if (bean.time != null) {
                val list = bean.time.split("[ ]".toRegex()).dropLastWhile { it.isEmpty() }
                // Shows only the text before the first space.
                timeView.text = list.toTypedArray()[0]
            }
            countView.text = bean.amount.toString()
            // Codes 0 to 9 and unknown codes put the amount into the label. Codes 10 to 12 show
            // fixed text without it.
            when (bean.type) {
                0 -> typeView.text = "扣除" + bean.amount + "元云帆币。"
                1 -> typeView.text = "支出" + bean.amount + "元云帆币。"
                2 -> typeView.text = "收入" + bean.amount + "元云帆币。"
                3 -> typeView.text = "转入" + bean.amount + "元云帆币。"
                4 -> typeView.text = "转出" + bean.amount + "元云帆币。"
                5 -> typeView.text = "兑换" + bean.amount + "元云帆币。"
                6 -> typeView.text = "您邀请的好友成功入驻云帆平台，送您" + bean.amount + "元云帆币。"
                7 -> typeView.text = "您的朋友认证了，送您" + bean.amount + "元云帆币。"
                8 -> typeView.text = "您的朋友用车了，送您" + bean.amount + "元云帆币。"
                9 -> typeView.text = "油费返还" + bean.amount + "元云帆币。"
                10 -> typeView.text = "冻结"
                11 -> typeView.text = "解冻"
                12 -> typeView.text = "退还"
                else -> typeView.text = "未知" + bean.amount + "元云帆币。"
            }
        }
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.layout_my_wookong_item_header, R.layout.adapter_wkcoinitem, R.layout.layout_footer_all_data)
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
