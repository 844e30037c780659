package com.valsatro.monkeyking.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.ixvevik.sineo.library.bean.BizDistrictResult.TypesBean.BizDistrictsBean
import com.valsatro.library.bean.LocationBean
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.bizdistrict.BizDistrictActivity

/**
 * The districts of one kind, three to a row (BizDistrictAdapter pads the last row with blank
 * cells, which take no tap). A tap hands the district's name, kind and place to the listener.
 */
class BizDistrictGridAdapter(private val context: Context, private val listener: BizDistrictActivity.BizDistrictClickListener) : EasyRecyclerViewAdapter() {

    override fun getItemLayouts(): IntArray = intArrayOf(R.layout.item_biz_district_grid)

    override fun getRecycleViewItemType(position: Int): Int = 0

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val district = getList()[position] as BizDistrictsBean
        val name = holder?.findViewById(R.id.item_biz_district_grid_name) as TextView?
        name?.text = district.name
        name?.visibility = if (district.name.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        holder?.itemView?.setOnClickListener {
            if (!district.name.isNullOrEmpty()) {
                listener.onItemClick(district.name ?: "", district.type ?: "", district.location ?: LocationBean(0.0, 0.0))
            }
        }
    }
}
