/*
 * Binds each help entry to a row that shows its title. Tapping the row packs the entry's title and
 * URL into a web-view config and opens the general web-view screen with it. The fragment supplies
 * the entries with setList, and there is one row type with one layout.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip.custmorservice

import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.ServiceContentBean
import com.valsatro.library.bean.WebViewConfigEntity
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.web.GeneralWebViewActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import java.io.Serializable

/**
 * Module describe：首页客服帮助内容的适配器
 */
 class MainServiceContentAdapter(private val mContext: Context) : EasyRecyclerViewAdapter() {

    /**
     * Returns a single layout for every row, matching getRecycleViewItemType(), which always returns 0.
     */
    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_main_service_content)
    }

    /**
     * Type 0 selects the only layout that getItemLayouts returns.
     */
    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val button:TextView? = holder?.findViewById(R.id.btn_sc_faq_item)
        // The cast assumes the list holds only ServiceContentBean items, as the fragment's
        // setGuideItemContent supplies.
        val bean: ServiceContentBean = getList()[position] as ServiceContentBean
        button?.text = bean.title
        // The listener captures this binding's bean, so a recycled row gets a new listener for its
        // current entry on each bind.
        button?.setOnClickListener{
            val data = WebViewConfigEntity()
            data.setTitle(bean.title)
            data.setUrl(bean.url)
            data.setNeedProgressBar(true)
            val intent = Intent(mContext,GeneralWebViewActivity::class.java)
            // The cast to Serializable picks the Serializable overload of putExtra. The key must
            // match the one the web-view screen reads.
            intent.putExtra("WK_WEBVIEW_DATA", data as Serializable)
            mContext.startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
