/*
 * Fills car_things_item rows in pairs. The label comes from the constructor's names array at the
 * same position. The list item, a String, is shown as "有" only when it equals "Y"; any other
 * value, including null, shows "无".
 */
package com.valsatro.monkeyking.adapter

import android.text.TextUtils
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R

internal class CarThingsAdapter(private val names: Array<String>?) : EasyRecyclerViewAdapter() {

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.car_things_item)
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        // names is indexed by the list position, so it must be at least as long as the list. A
        // null array leaves the labels empty.
        val nameTv = holder?.findViewById(R.id.name_tv) as TextView?
        val valueTv = holder?.findViewById(R.id.value_tv) as TextView?
        val values = getList()?.get(position) as String?

        if (nameTv != null) nameTv.text = if (names != null) names[position] else null
        if (valueTv != null) valueTv.text = if (TextUtils.equals(values, "Y")) "有" else "无"
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }
}
