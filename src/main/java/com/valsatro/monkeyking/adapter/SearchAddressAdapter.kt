package com.valsatro.monkeyking.adapter

import android.widget.TextView
import com.amap.api.services.core.PoiItem
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R

class SearchAddressAdapter : EasyRecyclerViewAdapter() {

    override fun d(): IntArray? {
        return intArrayOf(
                R.layout.item_address_search
        )
    }

    override fun b(i: Int): Int {
        return 0
    }

    override fun a(easyRecyclerViewHolder: EasyRecyclerViewHolder?, i: Int) {
        var textview = easyRecyclerViewHolder?.a<TextView>(R.id.name_tv)
        var addressview = easyRecyclerViewHolder?.a<TextView>(R.id.address_tv)

        // Unchecked cast. A null item leaves the name empty, while the address view is given null.
        var list = c() as ArrayList<PoiItem>?

        var poiInfo = list?.get(i)

        textview?.text = poiInfo?.a() ?: ""
        addressview?.text = poiInfo?.b()
        poiInfo?.c()
    }
}
