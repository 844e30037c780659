/*
 * Lists place search results by name. A check icon is shown on the row whose name equals the
 * remembered selected name.
 */
package com.valsatro.monkeyking.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.PoiInfoBean
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R

class AMapSearchPoiAdapter : EasyRecyclerViewAdapter() {

    private var mSelectedPoi: String? = null

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_search_poi)
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val item = getList()[position] as PoiInfoBean
        (holder?.findViewById(R.id.poiName) as TextView?)?.text = item.poiName

        val check = holder?.findViewById(R.id.ivChecked) as ImageView?
        check?.visibility = if (TextUtils.equals(mSelectedPoi, item.poiName)) View.VISIBLE else View.GONE
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    /**
     * This only stores the name and does not redraw, so callers must refresh the adapter for the
     * icons to change.
     */
    fun setSelected(poi: String?) {
        LogUtil.logIfNotDebug("setSelected, poi = $poi")
        mSelectedPoi = poi
    }

}
