package com.valsatro.library.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.R
import com.valsatro.library.bean.CacheH5Result

/**
 * Renders each item as a title and content row. An item that is not a CacheH5Result.SectionsBean
 * fails the cast in onBindRecycleViewHolder().
 */
class WkAlertTipsAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_wk_pub_alert_dialog_tips)
    }

    override fun onBindRecycleViewHolder(viewHolder: EasyRecyclerViewHolder, position: Int) {
        val bean = getList()[position] as CacheH5Result.SectionsBean
        val mTvTitle : TextView = viewHolder.findViewById(R.id.tv_title) as TextView
        val mTvContent : TextView = viewHolder.findViewById(R.id.tv_content) as TextView
        // A null or empty title hides the title view. Content is never hidden, only set to an
        // empty string.
        mTvTitle.visibility = if(!TextUtils.isEmpty(bean.title)) View.VISIBLE else View.GONE
        mTvTitle.text = if(!TextUtils.isEmpty(bean.title)) bean.title else ""
        mTvContent.text = if(!TextUtils.isEmpty(bean.content)) bean.content else ""
    }

    /**
     * Always 0; getItemLayouts() lists exactly one layout.
     */
    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

}
