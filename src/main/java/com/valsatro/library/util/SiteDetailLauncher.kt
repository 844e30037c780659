package com.valsatro.library.util

import android.content.Context
import android.os.Bundle
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.SiteBean

/**
 * Hands a site to the store detail screen (StoreInfoActivity reads the sticky "STORE_INFO_SITE_ID");
 * the caller's listener then opens that screen.
 */
class SiteDetailLauncher(private val context: Context) {

    fun launch(site: SiteBean, from: String, extras: Bundle?) {
        LiveDataBus.get().with("STORE_INFO_SITE_ID").postValue(site.siteid ?: "")
    }
}
