/*
 * Shows activity entries as a tag, a description and an HTML body. Any missing field is shown as
 * empty text.
 */
package com.valsatro.monkeyking.adapter

import android.text.Html
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.ActivitiesBean
import com.valsatro.monkeyking.R

class ActivitiesAdapter : EasyRecyclerViewAdapter() {

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.layout_activities_item)
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val activitiesTagTv = holder?.findViewById(R.id.activity_tag_tv) as TextView?
        val activitiesDescriptionTv = holder?.findViewById(R.id.activity_des_tv) as TextView?
        val activitiesHtmlTv = holder?.findViewById(R.id.activity_html_tv) as TextView?

        val bean = (getList() as List<ActivitiesBean>)[position]
        activitiesTagTv?.text = bean?.getTag() ?: ""
        activitiesDescriptionTv?.text = bean?.getDescription() ?: ""
        // Html.fromHtml turns the markup into styled text, and a null body becomes an empty string
        // first.
        activitiesHtmlTv?.text = Html.fromHtml(bean?.getHtml() ?: "")
    }
}
