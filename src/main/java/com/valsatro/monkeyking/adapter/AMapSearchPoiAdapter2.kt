/*
 * Binds PoiInfoBean search results into a list whose first row uses one layout and every later row
 * the other. Each row shows the name and an address built from city name, area name and address. A
 * row's check mark shows when its name equals the one last passed to setSelectedPoi.
 * setSelectedPoi only stores the name and does not refresh rows, so rows already bound keep their
 * check state until they are bound again.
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

class AMapSearchPoiAdapter2 : EasyRecyclerViewAdapter() {

    private var selectedPoi: String? = null

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_search_red_poi, R.layout.item_search_poi) // 两类不同的样式都在这里声明
    }

    /**
     * Position 0 gets type 0 and every later position gets type 1, matching the two layouts
     * declared above in that order.
     */
    override fun getRecycleViewItemType(position: Int): Int {
        if (position == 0) {
            return 0
        } else {
            return 1
        }
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        //标题行
        val con = holder?.findViewById(R.id.poiName) as TextView?
        val ivChecked = holder?.findViewById(R.id.ivChecked) as ImageView?
        val poiAddress = holder?.findViewById(R.id.poi_address_textview) as TextView?

        var poiInfoBean = getList()[position] as PoiInfoBean

        con?.text = poiInfoBean.poiName

        // Parts are joined with no separator and empty or null parts are skipped, so city "A", no
        // area and address "B" give "AB". If all three are empty, the address text is blank.
        var tempAddress: String = ""
        if (!TextUtils.isEmpty(poiInfoBean.poiCityName)) tempAddress += poiInfoBean.poiCityName
        if (!TextUtils.isEmpty(poiInfoBean.adName)) tempAddress += poiInfoBean.adName
        if (!TextUtils.isEmpty(poiInfoBean.address)) tempAddress += poiInfoBean.address

        poiAddress?.text = tempAddress

        if (position == 0) {
            // Under TextUtils.equals, two nulls count as equal, so a null selection also checks a
            // row whose poiName is null.
            ivChecked?.visibility = if (TextUtils.equals(selectedPoi, poiInfoBean.poiName)) View.VISIBLE else View.GONE
        } else {
            ivChecked?.visibility = if (TextUtils.equals(selectedPoi, poiInfoBean.poiName)) View.VISIBLE else View.GONE
        }
    }

    fun setSelectedPoi(selectedPoiName: String?) {
        LogUtil.log("setSelected, poi = $selectedPoiName")
        selectedPoi = selectedPoiName
    }
}
