/*
 * Shows pack price rows with a title and an average price written as a whole number. Every row
 * after the first shows the spacer image, and the first row hides it.
 */
package com.valsatro.monkeyking.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.PackPricesBean
import com.valsatro.monkeyking.R

class PackPriceAdapter : EasyRecyclerViewAdapter() {

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_pack_price)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val spaceIv= holder?.findViewById(R.id.space_iv) as ImageView?
        val nameTv= holder?.findViewById(R.id.name_tv) as TextView?
        val priceTv= holder?.findViewById(R.id.price_tv) as TextView?

        spaceIv?.visibility = if (position >= 1) View.VISIBLE else View.GONE
        val bean= getList()?.get(position) as PackPricesBean?
        nameTv?.text = bean?.title
        // When avg_price is a floating-point value, toInt drops the fraction, so 99.9 shows as 99.
        // A null bean or price renders as the text "null".
        priceTv?.text = "${bean?.avg_price?.toInt()}"
    }
}
