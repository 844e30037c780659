/*
 * Lists AMap PoiItem search results, showing each place's title and snippet, with the first
 * occurrence of the current keyword in the title coloured. setKeyword triggers no refresh, so a
 * new keyword affects only rows bound afterwards.
 */
package com.valsatro.monkeyking.adapter

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.amap.api.services.core.PoiItem
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.util.SpanUtils
import com.valsatro.monkeyking.R

class SearchAddressAdapter : EasyRecyclerViewAdapter() {

    /** The typed text; its first match in a place's name is coloured. */
    private var keyword: String? = null

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    override fun getItemLayouts(): IntArray? {
        return intArrayOf(
                R.layout.item_address_search
        )
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(easyRecyclerViewHolder: EasyRecyclerViewHolder?, position: Int) {
        var textview = easyRecyclerViewHolder?.findViewById<TextView>(R.id.name_tv)
        var addressview = easyRecyclerViewHolder?.findViewById<TextView>(R.id.address_tv)

        var list = getList() as ArrayList<PoiItem>?

        var poiInfo = list?.get(position)

        val name = poiInfo?.title ?: ""
        // indexOf makes the match case-sensitive. For example, the name "Central Park" with the
        // keyword "Park" gives start 8 and colours characters 8 to 12. A null or empty keyword, or
        // no match, leaves the name plain.
        val start = if (keyword.isNullOrEmpty()) -1 else name.indexOf(keyword!!)
        // The null check on textview also guards the context used to look up the highlight colour.
        textview?.text = if (start < 0 || textview == null) name
        else SpanUtils.colorText(name, ContextCompat.getColor(textview.context, R.color.color_4), start, start + keyword!!.length)
        addressview?.text = poiInfo?.snippet
        poiInfo?.title
    }
}
