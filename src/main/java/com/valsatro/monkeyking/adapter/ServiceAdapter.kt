/*
 * Binds a list of strings, one per row, into the service_name text view using one layout and one
 * view type.
 */
package com.valsatro.monkeyking.adapter

import android.widget.TextView

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R

class ServiceAdapter : EasyRecyclerViewAdapter() {
    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.service_item)
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        var serviceNamwText = holder?.findViewById(R.id.service_name) as TextView?

        val list = getList()

        // Items are expected to be Strings; a null list or a null item shows an empty string.
        serviceNamwText?.text = (list?.get(position) as String?) ?: ""

    }


    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

}
