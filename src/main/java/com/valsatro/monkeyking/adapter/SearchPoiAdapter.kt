/*
 * Lists PoiInfo results from a Baidu map search by name, showing a check icon only beside rows
 * whose name matches selectedName.
 */
package com.valsatro.monkeyking.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.mapapi.search.core.PoiInfo
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R

class SearchPoiAdapter : EasyRecyclerViewAdapter() {

    /**
     * Compared with TextUtils.equals, so two nulls count as a match: while this is null, a row
     * with a null name shows the icon.
     */
    private var selectedName: String? = null

    override fun getItemLayouts(): IntArray? {
        return intArrayOf(
                R.layout.item_search_poi
        )
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(easyRecyclerViewHolder: EasyRecyclerViewHolder?, position: Int) {
        val bean = getList()[position] as PoiInfo
        easyRecyclerViewHolder?.findViewById<TextView>(R.id.poiName)?.text = bean.name
        val checkedIcon = easyRecyclerViewHolder?.findViewById<ImageView>(R.id.ivChecked)
        // Visibility is set for both outcomes because a recycled row may still carry the icon from
        // an earlier item.
        checkedIcon?.visibility = if (TextUtils.equals(selectedName, bean.name)) View.VISIBLE else View.GONE
    }
}
