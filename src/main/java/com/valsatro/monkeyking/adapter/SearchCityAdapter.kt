/*
 * Shows city names from CfgCitysResult items, one per row; a null item or null city shows as empty
 * text.
 */
package com.valsatro.monkeyking.adapter

import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.CfgCitysResult
import com.valsatro.monkeyking.R

class SearchCityAdapter : EasyRecyclerViewAdapter() {

    override fun getItemLayouts(): IntArray? {
        return intArrayOf(
                R.layout.item_search_city
        )
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(easyRecyclerViewHolder: EasyRecyclerViewHolder?, position: Int) {
        val textView = easyRecyclerViewHolder?.findViewById<TextView>(R.id.cityname_tv)
        // This cast is not nullable, so the adapter list must be set before binding and may hold
        // only CfgCitysResult entries or nulls.
        var list = getList() as ArrayList<CfgCitysResult?>
        textView?.text = list[position]?.city ?: ""
    }
}
