/*
 * Lists an order's fee entries from DepositBean items in one of two modes, chosen by the type
 * string given at construction. onBindRecycleViewHolder sends each row to bindUserFees or
 * bindOwnerFees. The user mode appends a colored, formatted amount and leaves status styling to
 * TimeOrderDepositView.applyStatus. The owner mode shows the plain type and status names.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.bean.DepositBean
import com.valsatro.library.util.MoneyFormatter
import com.ixvevik.sineo.library.widget.TimeOrderDepositView

/**
 * 文件描述：分时订单费用列表（租客端、车主端）
 */
class TimeOrderFeesAdapter(private val type: String, private val context: Context) : EasyRecyclerViewAdapter() {

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_time_order_fees)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val tvtypename = holder?.findViewById(R.id.tvtypename) as TextView?
        val status_text = holder?.findViewById(R.id.textview_status_name) as TextView?
        val bean = getList()[position] as DepositBean
        // The type is compared by value with the two constants; any other string leaves both views
        // as the reused holder last had them.
        when (type) {
            TYPE_USER -> bindUserFees(tvtypename, status_text, bean)
            TYPE_OWNER -> bindOwnerFees(tvtypename, status_text, bean)
        }
    }

    private fun bindOwnerFees(tvtypename: TextView?, status_text: TextView?, bean: DepositBean) {
        tvtypename?.text = bean.type_name
        status_text?.text = bean.status_name
    }

    /**
     * 施行租客费用列表
     */
    private fun bindUserFees(tvtypename: TextView?, status_text: TextView?, bean: DepositBean) {
        val builder = SpannableStringBuilder(bean.type_name)
        // The amount's toString form is formatted by MoneyFormatter and colored over its whole
        // length, then appended directly after the type name with no separator.
        val ss2 = SpannableString(MoneyFormatter().formatMoney(bean.amount.toString()))
        ss2.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_6)), 0, ss2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(ss2)
        tvtypename?.text = builder
        TimeOrderDepositView.applyStatus(context, bean, status_text)
    }

    companion object {

        const val TYPE_USER = "TYPE_USER"
        const val TYPE_OWNER = "TYPE_OWNER"
    }
}
