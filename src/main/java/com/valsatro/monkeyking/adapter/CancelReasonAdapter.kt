/*
 * Shows cancel-reason strings, one per row, and ticks the checkbox only on the row whose index
 * equals the stored selection. setSelectedPosition rebinds every row, so the previous tick clears.
 */
package com.valsatro.monkeyking.adapter

import android.widget.CheckBox
import android.widget.TextView

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R

class CancelReasonAdapter : EasyRecyclerViewAdapter() {
    /**
     * -1 matches no row, so nothing is ticked until a selection is set.
     */
    private var selectedPosition: Int = -1

    override fun getRecycleViewItemType(position: Int) = 0

    override fun getItemLayouts() = intArrayOf(R.layout.adapter_cancel_reason)

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {

        val cancelReason = getList()[position] as String

        val reasonTv = holder?.findViewById<TextView>(R.id.tvReason)
        reasonTv?.text = cancelReason

        val selectedCb = holder?.findViewById<CheckBox>(R.id.cbSelected)
        selectedCb?.isChecked = (selectedPosition == position)
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }
}
