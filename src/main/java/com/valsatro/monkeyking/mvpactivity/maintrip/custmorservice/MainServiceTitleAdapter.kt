/*
 * Shows each help category as a button and highlights the one whose tag is true. A tap clears the
 * tag on every category, then sets it on the tapped one, tells the listener so the fragment loads
 * that category's entries, and redraws all rows. This leaves a single highlighted button. The
 * first highlight comes from the presenter tagging the first category.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip.custmorservice

import android.content.Context
import android.widget.TextView

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.CategorieBean
import com.valsatro.monkeyking.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * Module describe：首页客服主题的适配器
 */
 class MainServiceTitleAdapter(private val context:Context) : EasyRecyclerViewAdapter() {

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_main_service_title)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val button: TextView? = holder?.findViewById(R.id.btn_sc_faq_type)
        // The cast assumes every list item is a CategorieBean, as settGuideTitle supplies.
        val bean: CategorieBean = getList()[position] as CategorieBean
        button?.text = bean.name
        button?.setOnClickListener{
            // Clearing every tag before setting the tapped one keeps at most one category
            // selected.
            for(item in getList()) {
                (item as CategorieBean).tag = false
            }
            bean.tag = true
            // Without setListener, a tap changes only the highlight.
            listener?.onCategorySelected(bean)
            notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The tag is read with !!, so each category needs a non-null tag when it is bound.
        if(bean.tag!!) {
            button?.setBackgroundResource(R.drawable.item_main_service_title_bcg)
        } else {
            // The background is cleared because rows are recycled. A row that once showed the
            // selected drawable would otherwise keep it.
            button?.background = null
        }
    }

    private var listener: OnCategoryClickListener? = null
    fun setListener(listener: OnCategoryClickListener) {
        this.listener = listener
    }

    interface OnCategoryClickListener {
        fun onCategorySelected(bean: CategorieBean)
    }
}
