/*
 * Binds CostBean items to rows showing a title, a money amount formatted by MoneyFormatter, and an
 * optional description line that is hidden when empty.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.CostBean
import com.valsatro.library.util.MoneyFormatter
import com.valsatro.monkeyking.R

class CostOthersAdapter(private val context: Context) : EasyRecyclerViewAdapter() {
    override fun getItemLayouts(): IntArray = intArrayOf(R.layout.adapter_cost_item)

    override fun getRecycleViewItemType(position: Int): Int = 0

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val tvDescribe = holder?.findViewById(R.id.tv_drive_cost_name) as TextView?
        val tvCost = holder?.findViewById(R.id.tv_cost) as TextView?
        val tvDescribeSub = holder?.findViewById(R.id.tv_describe) as TextView?
        val costBean = getList()[position] as CostBean
        tvDescribe?.text = costBean.title
        // A null cost is formatted as "0", so the amount view is always filled.
        tvCost?.text =MoneyFormatter().formatMoney(costBean.cost?:"0")
        // Both branches set visibility, so a recycled row never keeps the previous row's
        // description state.
        if (!TextUtils.isEmpty(costBean.description)) {
            tvDescribeSub?.visibility = View.VISIBLE
            tvDescribeSub?.text = costBean.description
        } else tvDescribeSub?.visibility = View.GONE
    }
}
