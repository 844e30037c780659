/*
 * Binds each OptionalTagsBean in the list to one row that shows its name and comment, using a
 * single layout for every position.
 */
package com.valsatro.monkeyking.adapter

import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.OptionalTagsBean
import com.valsatro.monkeyking.R

class FeatureServiceAdapter: EasyRecyclerViewAdapter() {

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.feature_service_item)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(vh: EasyRecyclerViewHolder?, position: Int) {
        val nameTV = vh?.findViewById(R.id.name_tv) as TextView?
        val descTV = vh?.findViewById(R.id.desc_tv) as TextView?
        val feature = getList() as List<OptionalTagsBean>
        val featureServiceBean = feature[position]

        nameTV?.text = featureServiceBean.getName()
        descTV?.text = featureServiceBean.getComment()
    }
}
