/*
 * Binds string items into rule rows with a title, a description, and a divider line shown on
 * alternating rows.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R

class RuleAdapter(private val context: Context) : EasyRecyclerViewAdapter() {
    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        // The split keeps every segment but only the first two are read, so "A&B&C" gives title A
        // and description B.
        val list = getList()[position] as String
        // Each item is "title&description".
        val string = list.split("&")

        val title = holder?.findViewById(R.id.title) as TextView?
        title?.text = string[0]
        val description = holder?.findViewById(R.id.description) as TextView?
        description?.text = string[1]
        // Odd positions show the line and even ones hide it while keeping its space, so position 0
        // has no line and position 1 has one.
        val line = holder?.findViewById(R.id.line) as ImageView?
        line?.visibility = if (position % 2 == 1) View.VISIBLE else View.INVISIBLE
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_rule)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }
}
