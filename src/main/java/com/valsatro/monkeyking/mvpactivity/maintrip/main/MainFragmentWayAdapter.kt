/*
 * Adapter for the home screen's grid of entry pictures, using one layout and one view type. Each
 * item's image is loaded by Glide from the item's pic, or falls back to a bundled icon. A tap
 * opens the item's url in GeneralWebViewActivity and records an analytics click.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip.main

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.PicUrlBean
import com.valsatro.library.bean.WebViewConfigEntity
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.web.GeneralWebViewActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.io.Serializable

/**
 * The context loads images and starts the web activity. MainFragment passes its activity here.
 */
class MainFragmentWayAdapter(
        val context: Context) : EasyRecyclerViewAdapter() {

    // 条目布局
    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_fragment_main_way)
    }

    // 条目类型
    override fun getRecycleViewItemType(position: Int): Int {
        // Every item uses view type 0, which matches the only layout returned by getItemLayouts().
        return 0
    }

    // 绑定条目数据
    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        // The lookup may give null, and every later use of the image view is guarded.
        val iv_images = holder?.findViewById(R.id.main_fragment_way_1) as ImageView?
        val content = getList()[position] as PicUrlBean

        // A null or empty pic, such as "", falls through to the fallback icon instead of a Glide
        // load.
        if (content.pic != null && content.pic!!.length > 0) {
            if (iv_images != null) {
                Glide.with(context).load(content.pic).into(iv_images)
            }
        } else {
            iv_images?.setImageResource(R.mipmap.icon_main_fragment_way_6)
        }

        iv_images?.setOnClickListener { view ->
            if (content.url != null) {
                val webViewConfigEntity = WebViewConfigEntity()
                webViewConfigEntity.title = content.title
                webViewConfigEntity.isNeedProgressBar = true
                webViewConfigEntity.url = content.url
                webViewConfigEntity.isNeedShareButton = false
                val intent = Intent(context, GeneralWebViewActivity::class.java)
                // The page settings travel as a Serializable extra under the key
                // "WK_WEBVIEW_DATA", with a progress bar and no share button.
                intent.putExtra("WK_WEBVIEW_DATA", webViewConfigEntity as Serializable)
                context.startActivity(intent)
            }

            // The view ID counts from 1: position 0 gives "home_porc_1". It is set on every tap,
            // just before the click is tracked.
            SensorsDataAPI.sharedInstance().setViewID(iv_images, "home_porc_" + (position + 1))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }


    }
}
