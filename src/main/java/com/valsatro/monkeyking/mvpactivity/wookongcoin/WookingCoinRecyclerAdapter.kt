/*
 * Adapter for the coin records list, where position 0 is a header with a total and a transfer
 * button and later positions are single records. When the footer flag is set, the last position is
 * drawn with a footer layout instead. The view types 0, 1 and 2 returned by getRecycleViewItemType
 * are indexes into getItemLayouts, so the two must stay in the same order. The flag is only read
 * when item types are worked out.
 */
package com.valsatro.monkeyking.mvpactivity.wookongcoin

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.WkrecordsBean
import com.valsatro.monkeyking.R

class WookingCoinRecyclerAdapter(private val transferCallback: WookongCoinActivity.RealNameCallback) : EasyRecyclerViewAdapter() {

    private var footerVisible = false

    fun showFooter() {
        footerVisible = true
    }

    fun hideFooter() {
        footerVisible = false
    }

    /**
     * The header check comes first, so position 0 is always the header. For example, with 5 items
     * and the footer shown, 0 is the header, 1 to 3 are records and 4 is the footer.
     */
    override fun getRecycleViewItemType(position: Int): Int {
        val isEmpty = position == 0
        if (isEmpty) {
            return 0
        }
        val isFooter = position == itemCount - 1 && footerVisible
        if (isFooter) {
            return 2
        }
        return 1
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder, position: Int) {
        // Type 2 has no branch because the footer layout binds no data.
        when (getRecycleViewItemType(position)) {
            0 -> bindTotalItem(holder, position)
            1 -> bindRecordItem(position, holder)
        }
    }

    private fun bindTotalItem(holder: EasyRecyclerViewHolder, position: Int) {
        val data = getList()
        // The first list element holds the header data: its amount is shown as the total, and type
        // 0 hides the transfer button.
        val m = data[position] as WkrecordsBean
        val all = holder.findViewById<TextView>(R.id.all)
        all.text = m.amount.toString()

        val transfer = holder.findViewById<LinearLayout>(R.id.transfer)
        // The listener is set on every bind, even when the button is then hidden.
        transfer.setOnClickListener { transferCallback.onRealNameRequired() }
        if (m.type == 0) {
            transfer.visibility = View.GONE
        } else {
            transfer.visibility = View.VISIBLE
        }
    }

    private fun bindRecordItem(position: Int, holder: EasyRecyclerViewHolder) {
        val data = getList()
        val m = data[position] as WkrecordsBean

        val type = holder.findViewById<TextView>(R.id.type)
        val count = holder.findViewById<TextView>(R.id.count)
        val time = holder.findViewById<TextView>(R.id.time)

        if (m.time != null) {
            // Only the text before the first space is kept, so "a b" shows as "a".
            val times = m.time!!.split("[ ]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            time.text = times.firstOrNull() ?: ""
        }

        count.text = m.amount.toString()
        // Each type code from 0 to 9 picks a label that includes the amount. Codes 10 to 12 show a
        // label without the amount, and any other code gets a fallback label that includes the
        // amount.
        when (m.type) {
            0 -> type.text = "扣除" + m.amount + "悟空币"
            1 -> type.text = "支出" + m.amount + "悟空币"
            2 -> type.text = "收入" + m.amount + "悟空币"
            3 -> type.text = "转入" + m.amount + "悟空币"
            4 -> type.text = "转出" + m.amount + "悟空币"
            5 -> type.text = "兑换" + m.amount + "悟空币"
            6 -> type.text = "您邀请的好友成功入驻悟空平台，送您" + m.amount + "悟空币"
            7 -> type.text = "您的朋友认证了，送您" + m.amount + "悟空币"
            8 -> type.text = "您的朋友用车了，送您" + m.amount + "悟空币"
            9 -> type.text = "油费返还" + m.amount + "悟空币"
            10 -> type.text = "冻结"
            11 -> type.text = "解冻"
            12 -> type.text = "退还"
            else -> type.text = "未知" + m.amount + "悟空币"
        }
    }

    /**
     * Index order matches the view types from getRecycleViewItemType(): 0 is the header, 1 is a record, 2 is the
     * footer.
     */
    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.layout_my_wookong_item_header,
                R.layout.adapter_wkcoinitem, R.layout.layout_footer_all_data)
    }


}
