/*
 * Shows Insurance options as single-choice rows with a name, a bracketed price and a check box,
 * ticking only the row whose index equals selectedPosition. The owning adapter moves that index
 * through setSelectedPosition, which redraws all rows.
 */
package com.ixvevik.sineo.library.adapter

import android.widget.CheckBox
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.ixvevik.sineo.library.R
import com.ixvevik.sineo.library.bean.Insurance

class OptionalInsuranceAdapter : EasyRecyclerViewAdapter() {

    /**
     * -1 matches no index, so no row is ticked until a position is set.
     */
    private var selectedPosition = -1

    override fun getRecycleViewItemType(position: Int): Int = 0

    override fun getItemLayouts(): IntArray = intArrayOf(R.layout.adapter_optional_insurance)

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val insurance = getList()[position] as Insurance?
        holder?.findViewById<TextView>(R.id.mTvTitle)?.text = insurance?.name
        // A price of 30 shows as (30); a null item or price shows as (null).
        holder?.findViewById<TextView>(R.id.mTvPrice)?.text = "(" + insurance?.price + ")"
        val cb = holder?.findViewById<CheckBox>(R.id.mCbChecked)
        cb?.isChecked = position == selectedPosition
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
