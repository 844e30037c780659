/*
 * A LinearLayout that shows an order's pick-up and return sites in one of two layouts, picked by a
 * styled attribute, and passes taps on to an OrderInfoSiteListener. The constructor reads the
 * mode, inflates the tab or column layout, and then binds click handlers for that layout's views.
 * Callers then set a listener and fill the view with setDataForTab or setDataForColumn, whichever
 * matches the mode. Both fill methods store the order, the take site and the return site in fields
 * that later click handling reads. In the tab layout, whether the take radio button is checked
 * decides which side's name, address, phones and map location each action uses.
 */
package com.valsatro.monkeyking.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.valsatro.library.bean.LngLatBean
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.OrdersBean
import com.valsatro.library.bean.SiteBean
import com.valsatro.library.util.SiteDetailLauncher
import com.valsatro.library.widget.WkButton
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.listener.OrderInfoSiteListener
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 订单信息框
 */
@NBSInstrumented
class OrderInfoSiteView : LinearLayout, View.OnClickListener {

    companion object

    private var orderDetail: OrderDetailResult? = null
    private var site: SiteBean? = null
    private var returnSite: SiteBean? = null
    private var listener: OrderInfoSiteListener? = null
    /**
     * Defaults to 1, but readAttributes falls back to 0. With no AttributeSet the tab layout (1)
     * is inflated; with attributes that omit the mode the column layout (0) is inflated.
     */
    private var layoutMode: Int = 1

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            readAttributes(attrs)
        }
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Any mode other than 0 or 1 inflates no layout.
        if (layoutMode == 1) {
            layoutInflater.inflate(R.layout.view_order_detail_site_tab, this)
        } else if (layoutMode == 0) {
            layoutInflater.inflate(R.layout.view_order_detail_site_column, this)
        }
        // Must run after inflation so that findViewById can find the inflated children.
        bindClickListeners()
    }

    private fun readAttributes(attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.OrderInfoSite)
        layoutMode = a.getInteger(R.styleable.OrderInfoSite_order_info_site_mode, 0)
        a.recycle()
    }

    /**
     * Mode 1 binds the tab views and any other mode binds the column views. The address text uses
     * !!, so the tab layout must contain it.
     */
    private fun bindClickListeners() {
        if (layoutMode == 1) {
            findViewById<RadioButton>(R.id.order_detail_site_take)?.setOnClickListener(this)
            findViewById<RadioButton>(R.id.order_detail_site_return)?.setOnClickListener(this)
            findViewById<LinearLayout>(R.id.ll_order_detail_site_name)?.setOnClickListener(this)
            findViewById<WkButton>(R.id.order_detail_site_contact_service)?.setOnClickListener(this)
            findViewById<TextView>(R.id.order_detail_site_address)!!.setOnClickListener(this)
            findViewById<LinearLayout>(R.id.ll_order_detail_site_location)?.setOnClickListener(this)
        } else {
            findViewById<LinearLayout>(R.id.btn_orddtl_get_open_map)?.setOnClickListener(this)
            findViewById<LinearLayout>(R.id.btn_orddtl_return_open_map)?.setOnClickListener(this)
            findViewById<LinearLayout>(R.id.btn_orddtl_get_site_detail)?.setOnClickListener(this)
            findViewById<LinearLayout>(R.id.btn_orddtl_return_site_detail)?.setOnClickListener(this)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The enter and exit instrumentation calls wrap the whole dispatch, so exit and click
        // tracking run after every branch.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            R.id.btn_orddtl_get_open_map -> selectLocation("TAKE")
            R.id.btn_orddtl_return_open_map -> selectLocation("RETURN")
            R.id.btn_orddtl_get_site_detail -> navigateToSite("TAKE")
            R.id.btn_orddtl_return_site_detail -> navigateToSite("RETURN")
            R.id.btn_orddtl_contact_emp -> {
                // 不做处理
            }
            // A RadioButton toggles before its click listener runs, so setSiteInfo already sees
            // the new checked state when it picks the tag and address.
            R.id.order_detail_site_take -> setSiteInfo(site)
            R.id.order_detail_site_return -> setSiteInfo(returnSite)
            R.id.ll_order_detail_site_name -> {
                // The listener is told only when the chosen side has a site; openSiteDetail has
                // already launched the detail screen by then.
                openSiteDetail(findViewById<RadioButton>(R.id.order_detail_site_take)!!.isChecked)?.let { listener?.onSiteDetail(it) }
            }
            R.id.order_detail_site_contact_service -> {
                // Uses the take site's phones when take is checked and the return site's
                // otherwise, or an empty list if either is missing.
                listener?.onContactSite(getSitePhones(findViewById<RadioButton>(R.id.order_detail_site_take)!!.isChecked))
            }
            // The address text and the location row both open the map with the address and
            // coordinates of the checked side.
            R.id.order_detail_site_address, R.id.ll_order_detail_site_location -> {
                listener?.onOpenMap(getAddressByType(findViewById<RadioButton>(R.id.order_detail_site_take)!!.isChecked),
                        getLocationByType(findViewById<RadioButton>(R.id.order_detail_site_take)!!.isChecked))
            }

        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    fun setListener(listener: OrderInfoSiteListener) {
        this.listener = listener
    }

    /**
     * TabStyle 布局，订单信息
     */
    fun setDataForTab(order: OrderDetailResult) {
        // Fields are stored first because setRadioMode, getSiteTag and getSiteAddressType read
        // orderDetail and the sites.
        orderDetail = order
        site = order.site
        returnSite = order.return_site
        // When take and return match, only the combined button is shown and the take and return
        // buttons are hidden.
        setRadioMode(isSingleSite(order))
        // Statuses 1, 2 and 4 select the take side, and 5, 6, 7 and 10 select the return side. Any
        // other status leaves the checked state and the texts unchanged.
        when (order.status) {
            OrdersBean.ORDER_STATUS_1, OrdersBean.ORDER_STATUS_2, OrdersBean.ORDER_STATUS_4 -> {
                findViewById<RadioButton>(R.id.order_detail_site_take)!!.isChecked = true
                setSiteInfo(site)
            }
            OrdersBean.ORDER_STATUS_5, OrdersBean.ORDER_STATUS_6, OrdersBean.ORDER_STATUS_7, OrdersBean.ORDER_STATUS_10 -> {
                findViewById<RadioButton>(R.id.order_detail_site_return)!!.isChecked = true
                setSiteInfo(returnSite)
            }
        }
    }

    /**
     * TabStyle 布局： 门店信息
     */
    private fun setSiteInfo(siteBean: SiteBean?) {
        if (siteBean == null) {
            return
        }
        findViewById<TextView>(R.id.order_detail_site_name)!!.text = siteBean.group_name + " \u2022 " + siteBean.name
        // A missing tag list is treated as empty, so the brand icon stays hidden.
        val tags = siteBean.icon_tags ?: ArrayList<String>()

        // 更新品牌标记
        findViewById<ImageView>(R.id.order_detail_site_tag_brand)!!
                .visibility = if (tags.size > 0 && tags.get(0) == "品牌") View.VISIBLE else View.GONE

        // The tag, title and address depend on orderDetail and the checked radio, so this must run
        // after both are set.
        findViewById<TextView>(R.id.order_detail_site_address_tag)!!.text = getSiteTag()
        findViewById<TextView>(R.id.order_detail_site_address_title)!!.text = getSiteAddressType()
        findViewById<TextView>(R.id.order_detail_site_address)!!.text =
                getAddressByType(findViewById<RadioButton>(R.id.order_detail_site_take)!!.isChecked)
    }


    /**
     * 订单详情，只有门店名称，地址，不包括联系人信息
     * @param order 订单信息
     */
    @SuppressLint("SetTextI18n")
    fun setDataForColumn(order: OrderDetailResult) {
        orderDetail = order
        site = order.site
        // A service mileage of zero or less counts as free. For example, send_service_mile 0 shows
        // the in-store pick-up title, and 5 shows the delivery title.
        findViewById<TextView>(R.id.take_title_tv)?.text = if (isSendFree(order)) "送车上门" else "到店取车"
        findViewById<TextView>(R.id.take_site_tv)?.text = site?.city + " - " + site?.name
        // The pick-up address comes from the order, not from the site.
        findViewById<TextView>(R.id.bookToCostTips)?.text = order.address ?: ""

        returnSite = order.return_site
        findViewById<TextView>(R.id.return_title_tv)?.text = if (isReturnFree(order)) "上门取车" else "到店还车"
        findViewById<TextView>(R.id.return_site_tv)?.text = returnSite?.city + " - " + returnSite?.name
        findViewById<TextView>(R.id.return_address_tv)?.text = order.return_address ?: ""
    }

    /**
     * 导航到门店详情
     */
    private fun navigateToSite(type: String) {
        // Stays empty when the chosen site is null, and the listener is still called with that
        // empty id.
        var selectedSiteId = ""

        when (type) {
            "TAKE" -> {
                val siteBean = site;
                if (siteBean != null) {
                    selectedSiteId = siteBean.siteid ?: ""
                    val launcher = SiteDetailLauncher(context)
                    launcher.launch(siteBean, "订单详情页", null)
                }
            }
            else -> {
                val siteBean = returnSite;
                if (siteBean != null) {
                    selectedSiteId = siteBean.siteid ?: ""
                    val launcher = SiteDetailLauncher(context)
                    launcher.launch(siteBean, "订单详情页", null)
                }
            }
        }
        // Called after the launch, or even when nothing was launched.
        listener?.onSiteDetail(selectedSiteId)
    }

    /**
     * 打开地图
     */
    private fun selectLocation(type: String) {
        // Reads the order's own addresses and coordinates, falling back to an empty string and
        // LngLatBean(0.0, 0.0) when the order or the value is missing.
        var address: String
        var location: LngLatBean
        when (type) {
            "TAKE" -> {
                address = orderDetail?.address ?: ""
                location = orderDetail?.location ?: LngLatBean(0.0, 0.0)
            }
            else -> {
                address = orderDetail?.return_address ?: ""
                location = orderDetail?.return_location ?: LngLatBean(0.0, 0.0)
            }
        }
        listener?.onOpenMap(address, location)
    }

    /**
     * 取车上门服务里程是否为零
     */
    private fun isSendFree(result: OrderDetailResult): Boolean {
        return result.send_service_mile <= 0;
    }

    /**
     * 还车上门服务里程是否为零
     */
    private fun isReturnFree(result: OrderDetailResult): Boolean {
        return result.return_service_mile <= 0;
    }

    /**
     * 取还车方式相同且取还车门店相同
     */
    private fun isSingleSite(result: OrderDetailResult): Boolean {
        // For example, send mileage 0 and return mileage 3 give false, so two tabs are shown even
        // for the same store.
        return isSendFree(result) == isReturnFree(result) &&
                isSameSiteInfo(result)
    }

    /**
     * 取/还车门店的地址和门店id是否都相同
     */
    private fun isSameSiteInfo(result: OrderDetailResult): Boolean {
        // A null site or address on both sides compares as two empty strings and counts as equal.
        // The ids compared here are site_id, while navigation reports siteid.
        val b1 = (result.return_site?.address ?: "") == (result.site?.address ?: "")
        val b2 = (result.return_site?.site_id ?: "") == (result.site?.site_id ?: "");
        return b1 && b2;
    }

    private fun setRadioMode(isSingle: Boolean) {
        if (isSingle) {
            findViewById<RadioButton>(R.id.order_detail_site_all)!!.visibility = View.VISIBLE
            findViewById<RadioButton>(R.id.order_detail_site_take)!!.visibility = View.GONE
            findViewById<RadioButton>(R.id.order_detail_site_return)!!.visibility = View.GONE
        } else {
            findViewById<RadioButton>(R.id.order_detail_site_all)!!.visibility = View.GONE
            findViewById<RadioButton>(R.id.order_detail_site_take)!!.visibility = View.VISIBLE
            findViewById<RadioButton>(R.id.order_detail_site_return)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Returns an empty string before any data is set. Otherwise it returns the combined tag for a
     * single site, or the take or return tag according to the checked radio.
     */
    private fun getSiteTag(): String {
        val order = orderDetail ?: return ""
        return if (isSingleSite(order)) "取还" else {
            if (findViewById<RadioButton>(R.id.order_detail_site_take)!!.isChecked) "取" else "还";
        }
    }

    private fun getSiteAddressType(): String {
        val order = orderDetail ?: return ""
        // For a single site the send and return modes are equal, so checking isSendFree alone is
        // enough.
        return if (isSingleSite(order)) {
            if (isSendFree(order)) "到店取还车地点" else "上门送取车地点"
        } else {
            if (findViewById<RadioButton>(R.id.order_detail_site_take)!!.isChecked) {
                if (isSendFree(order)) "到店取车地点" else "上门送车地点"
            } else {
                if (isReturnFree(order)) "到店还车地点" else "上门取车地点"
            }
        }
    }

    private fun openSiteDetail(isTake: Boolean): String? {
        val site = (if (isTake) site else returnSite) ?: return null
        val launcher = SiteDetailLauncher(context)
        launcher.launch(site, "订单详情页", null)
        // Returns null only when the chosen site is missing. A missing siteid becomes an empty
        // string, so the caller still notifies the listener.
        return site.siteid ?: ""
    }

    private fun getAddressByType(isTake: Boolean): String {
        val order = orderDetail ?: return ""
        return if (isTake) {
            order.address ?: ""
        } else {
            order.return_address ?: ""
        }
    }

    private fun getLocationByType(isTake: Boolean): LngLatBean {
        // Falls back to LngLatBean(0.0, 0.0) when the order or the chosen location is missing,
        // matching selectLocation.
        val order = orderDetail ?: return LngLatBean(0.0, 0.0)
        return if (isTake) {
            order.location ?: LngLatBean(0.0, 0.0)
        } else {
            order.return_location ?: LngLatBean(0.0, 0.0)
        }
    }

    /**
     * Reads the site fields rather than orderDetail, so it works after either fill method.
     */
    private fun getSitePhones(isTake: Boolean): ArrayList<String> {
        return if (isTake) {
            site?.site_phones ?: ArrayList()
        } else {
            returnSite?.site_phones ?: ArrayList()
        }
    }

}
