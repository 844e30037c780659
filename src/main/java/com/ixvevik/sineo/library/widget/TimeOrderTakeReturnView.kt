/*
 * Shows where and when the car of a time-share order is picked up and returned. setData keeps the
 * result, hides all six detail arrows and both person rows, then writes the start time with the
 * pickup site and the end time with the return site. Times are shown as the raw strings from the
 * bill, without formatting.
 */
package com.ixvevik.sineo.library.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.ixvevik.sineo.library.R
import com.ixvevik.sineo.library.bean.TimeOrderDetailResult
import kotlinx.android.synthetic.main.view_order_site_info.view.*

/**
 * 分时订单取还车 View
 */
@SuppressLint("SetTextI18n")
class TimeOrderTakeReturnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
) {

    // Last result passed to setData; nothing else in this view reads it.
    private var result: TimeOrderDetailResult? = null

    init {
        if (attrs != null) {
            parseAttributes(attrs)
        }
        initView()
    }

    private fun parseAttributes(attrs: AttributeSet) {

    }

    private fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_order_site_info, this)
    }


    fun setData(result: TimeOrderDetailResult) {
        this.result = result
        hideArrows()
        bindSiteInfo(result)
    }


    private fun hideArrows() {
        getCarArrow.visibility = View.GONE
        arrow_take_car_detail.visibility = View.GONE
        arrow_take_site_detail.visibility = View.GONE
        sendCarArrow.visibility = View.GONE
        arrow_return_car_detail.visibility = View.GONE
        arrow_return_site_detail.visibility = View.GONE
    }

    // Both person rows are hidden for every order, so only time, site name and address are shown.
    private fun bindSiteInfo(result: TimeOrderDetailResult) {
        linearlayout_return_car_person.visibility = View.GONE
        bindTakeSite(result)
        linearlayout_take_car_person.visibility = View.GONE
        bindReturnSite(result)
    }

    private fun bindReturnSite(result: TimeOrderDetailResult) {
        sendCarTime.text = result.bill?.end_time
        // Site name is the city and the name joined by a dash, for example Beijing-Station A.
        sendCarSiteName.text = result.return_site?.city + "-" + result.return_site?.name
        sendCarSiteAddress.text = result.return_site?.address
    }

    private fun bindTakeSite(result: TimeOrderDetailResult) {
        getCarTime.text = result.bill?.start_time
        getCarSiteName.text = result.site?.city + "-" + result.site?.name
        getCarSiteAddress.text = result.site?.address
    }
}
