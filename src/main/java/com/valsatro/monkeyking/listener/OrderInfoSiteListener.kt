package com.valsatro.monkeyking.listener

import com.valsatro.library.bean.LngLatBean

/**
 * Clicks of the order detail's site card (widget.OrderInfoSiteView).
 */
interface OrderInfoSiteListener {
    fun onOpenMap(address: String, location: LngLatBean)

    fun onSiteDetail(siteId: String)

    fun onContactSite(phones: ArrayList<String>)
}
