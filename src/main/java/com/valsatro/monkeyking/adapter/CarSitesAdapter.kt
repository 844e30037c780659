/*
 * Binds each SiteBean in the list to one car_sites_item row: logo via Glide, group name, rating
 * and count texts, rent and price, a distance label, a coupon block and service tag chips. The
 * distance reference text comes from a UserLocationUtil built once per adapter from the given
 * Context. Three areas of each row get a MyListener that holds the bound bean, and its onClick
 * picks the OnSiteListener.onBook call by the clicked view's id. The companion helpers
 * formatDistance and addServiceTags use only their arguments.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.SiteBean
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.monkeyking.R

internal class CarSitesAdapter(private val context: Context, private val siteListener: OnSiteListener) : EasyRecyclerViewAdapter() {
    private val cityHelper = UserLocationUtil(context)

    companion object {

        // Input is in meters. Values from 1 to 999 print as they are, such as "350m". From 1000
        // up, the value is integer-divided by 100 before scaling, so one decimal is kept by
        // truncating, not rounding: 1234 → 12 → 1.2 → "1.2km", 1999 → "1.9km", 1000 → "1.0km".
        // Zero and negatives give the fixed "100m以内" text.
        fun formatDistance(distance: Int): String {
            return if (distance > 0 && distance < 1000) {
                distance.toString() + "m"
            } else if (distance >= 1000) {
                (distance / 100 * 1.0 / 10).toString() + "km"
            } else "100m以内"
        }

        fun addServiceTags(context: Context, serviceTagsLl: LinearLayout?, serviceTags: List<String>?) {
            // Old tag views are removed first so a rebound row doesn't pile up tags or keep the
            // previous site's tags when the new list is null or empty.
            if (serviceTagsLl != null) serviceTagsLl!!.removeAllViews()
            // A null or empty list leaves the container empty. Otherwise each tag inflates its own
            // car_tag_service_item view with no parent, and the view is added only if the
            // container exists.
            if ((serviceTags?.size ?: 0) > 0) {
                for (i in serviceTags!!.indices) {
                    val serviceItem = View.inflate(context, R.layout.car_tag_service_item, null)
                    val nameTv = serviceItem.findViewById<TextView>(R.id.name_tv)!!
                    nameTv.text = serviceTags!![i]
                    if (serviceTagsLl != null) serviceTagsLl!!.addView(serviceItem)
                }
            }
        }
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.car_sites_item)
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        // Items are cast to SiteBean?. A null item makes bindSite return early, so the row's views
        // keep whatever the previous binding set.
        bindSite(holder, position, getList()?.get(position) as SiteBean?)
    }

    private fun bindSite(holder: EasyRecyclerViewHolder?, position: Int, bean: SiteBean?) {
        if (bean == null)
            return

        // Every lookup is nullable, and each assignment below is skipped when its view is missing
        // from the layout.
        val logoImg = holder?.findViewById(R.id.logo_image) as ImageView?
        val groupTv = holder?.findViewById(R.id.group_tv) as TextView?
        val brandTv = holder?.findViewById(R.id.brand_tv) as TextView?
        val rateTv = holder?.findViewById(R.id.rate_tv) as TextView?
        val numTv = holder?.findViewById(R.id.num_tv) as TextView?
        val rentTv = holder?.findViewById(R.id.rent_tv) as TextView?
        val avgFinalTv = holder?.findViewById(R.id.avg_final_tv) as TextView?
        val avgMidTv = holder?.findViewById(R.id.avg_mid_tv) as TextView?
        val couponLl = holder?.findViewById(R.id.coupon_ll) as LinearLayout?
        val couponTv = holder?.findViewById(R.id.coupon_tv) as TextView?
        val serviceTagsLl = holder?.findViewById(R.id.service_tags_ll) as LinearLayout?
        val distanceTv = holder?.findViewById(R.id.distance_tv) as TextView?
        val locationTv = holder?.findViewById(R.id.address_tv) as TextView?
        val carContentLl = holder?.findViewById(R.id.car_content_ll) as LinearLayout?
        val siteNameLl = holder?.findViewById(R.id.site_name_ll) as LinearLayout?
        val markLl = holder?.findViewById(R.id.mark_ll) as LinearLayout?

        if (logoImg != null) Glide.with(context).load(bean.logo_url)
                .apply(RequestOptions().placeholder(R.mipmap.icon_store_normal).error(R.mipmap.icon_store_normal)).into(logoImg)
        if (groupTv != null) groupTv.text = bean.group_name ?: ""
        // The brand badge shows only when the first icon tag equals "品牌". A null or empty tag
        // list, or that tag in a later position, hides it.
        if (brandTv != null) brandTv.visibility = if ((bean.icon_tags?.size
                        ?: 0) > 0) { if (TextUtils.equals(bean.icon_tags?.get(0), "品牌")) View.VISIBLE else View.GONE } else View.GONE
        if (rateTv != null) rateTv.text = bean.mark?.getRate_desc() ?: ""
        if (numTv != null) numTv.text = bean.mark?.getNum_desc() ?: ""
        if (rentTv != null) rentTv.text = bean.rent_desc ?: ""
        if (avgFinalTv != null) avgFinalTv.text = bean.prices?.avg_final?.toString()
        if (distanceTv != null) distanceTv.text = formatDistance(bean.distance)
        // Without a chosen address, fall back to the city's center point
        if (locationTv != null) locationTv.text = "距离" + if (TextUtils.equals(cityHelper!!.selectAddress, "请选择")) cityHelper!!.selectCityName + "市中心点" else cityHelper!!.selectAddress

        // With a coupon message, the avg price is shown struck through and the coupon row appears.
        // With none, both are hidden. The strike-through flag is OR-ed into the existing paint
        // flags, so the other flags stay set.
        if (TextUtils.isEmpty(bean.coupon_msg)) {
            if (avgMidTv != null) avgMidTv.visibility = View.GONE
            if (couponLl != null) couponLl.visibility = View.GONE
        } else {
            if (avgMidTv != null) avgMidTv.visibility = View.VISIBLE
            if (avgMidTv != null) avgMidTv.text = "￥" + bean!!.prices?.avg?.toString()
            if (avgMidTv != null) avgMidTv.paint?.flags = (avgMidTv.paint?.flags ?: 0) or Paint.STRIKE_THRU_TEXT_FLAG
            if (couponLl != null) couponLl!!.visibility = View.VISIBLE
            if (couponTv != null) couponTv.text = bean.coupon_msg
        }
        addServiceTags(context, serviceTagsLl, bean.service_tags)
        // All three areas get a listener bound to this bean. onClick tells them apart by view id,
        // so these ids must match the ones MyListener checks.
        if (carContentLl != null) carContentLl.setOnClickListener(MyListener(bean))
        if (siteNameLl != null) siteNameLl.setOnClickListener(MyListener(bean))
        if (markLl != null) markLl.setOnClickListener(MyListener(bean))
    }

    /**
     * Every row reports type 0, which fits the single layout returned by getItemLayouts.
     */
    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    internal inner class MyListener(private val siteBean: SiteBean) : View.OnClickListener {

        override fun onClick(v: View?) {
            val id = v?.id
            // Tapping the car content calls onBook with isDirect left at its default of false. The
            // site name and mark areas pass true. Clicks on any other id do nothing.
            if (id != null && id == R.id.car_content_ll) {
                if (siteListener != null) siteListener!!.onBook(siteBean)
            } else if (id != null && id == R.id.site_name_ll) {
                if (siteListener != null) siteListener!!.onBook(siteBean, true)
            } else if (id != null && id == R.id.mark_ll) {
                if (siteListener != null) siteListener!!.onBook(siteBean, true)
            }
        }
    }

    interface OnSiteListener {

        fun onBook(siteBean: SiteBean, isDirect: Boolean = false)
    }
}
