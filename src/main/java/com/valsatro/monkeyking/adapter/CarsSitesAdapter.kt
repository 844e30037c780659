/*
 * Fills each recycler row with one SiteBean from getList(): name, rating, distance from the user's
 * chosen spot, price, coupon, tag rows and first promotion. onBindRecycleViewHolder looks up the
 * row's views and hands them to the bind helpers; later helpers can overwrite what earlier steps
 * set, such as the price text. Clicks go through OnMyClickListener, which picks the OnSiteListener
 * callback by the clicked view's id. After binding, a posted TagWidthRunnable caps the name and
 * address widths once the row has been laid out.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.mapapi.model.LatLng
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.util.DistanceUtils
import com.ixvevik.sineo.library.bean.PromotionActivityBean
import com.ixvevik.sineo.library.bean.SiteBean
import com.valsatro.library.util.UserLocationUtil

class CarsSitesAdapter(private val context: Context?) : EasyRecyclerViewAdapter() {

    /**
     * Set through setOnSiteListener; while it is null every click is ignored.
     */
    private var onSiteListener: OnSiteListener? = null

    interface OnSiteListener {
        fun onBook(siteId: String?, position: Int)
        fun onActivityClick(activityBeans: List<PromotionActivityBean>?)
        fun onSiteDetailClick(siteId: String?)
        fun onCouponClick()
    }

    override fun getItemLayouts(): IntArray = intArrayOf(R.layout.cars_sites_item)
    /**
     * Every row uses the single layout returned by getItemLayouts().
     */
    override fun getRecycleViewItemType(position: Int): Int = 0

    /**
     * Recycled holders keep their old state, so each helper sets visibility in both branches and
     * clears dynamic children before adding new ones.
     */
    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val contentLl = holder?.findViewById(R.id.content_ll) as LinearLayout?
        val siteNameTv = holder?.findViewById(R.id.site_name_tv) as TextView?
        val carPriceTv = holder?.findViewById(R.id.car_price_tv) as TextView?
        val siteTagLl = holder?.findViewById(R.id.site_tag_ll) as LinearLayout?
        val spaceIv = holder?.findViewById(R.id.space_iv) as ImageView?
        val activityAllRl = holder?.findViewById(R.id.activity_all_rl) as RelativeLayout?
        val activityDesTv = holder?.findViewById(R.id.activity_des_tv) as TextView?
        val activityTagTv = holder?.findViewById(R.id.activity_tag_tv) as TextView?
        val couponLl = holder?.findViewById(R.id.coupon_ll) as LinearLayout?
        val couponTv = holder?.findViewById(R.id.coupon_tv) as TextView?
        val deletePriceTv = holder?.findViewById(R.id.delete_price_tv) as TextView?
        deletePriceTv?.paint?.flags = (deletePriceTv?.paint?.flags ?: 0) or Paint.STRIKE_THRU_TEXT_FLAG
        // The strike-through flag is OR-ed in on every bind, so repeating it on a recycled view
        // changes nothing.
        val markRateTv = holder?.findViewById(R.id.mark_rate_tv) as TextView?
        val priceNameTv = holder?.findViewById(R.id.price_name_tv) as TextView?
        val markNumTv = holder?.findViewById(R.id.mark_num_tv) as TextView?
        val tag2Ll = holder?.findViewById(R.id.tag2_ll) as LinearLayout?
        val serviceTagLl = holder?.findViewById(R.id.service_tags_ll) as LinearLayout?
        val configureTagLl = holder?.findViewById(R.id.configure_tags_ll) as LinearLayout?
        val carSpecialIv = holder?.findViewById(R.id.car_special_iv) as ImageView?
        val siteDetailLl = holder?.findViewById(R.id.site_detail_ll) as LinearLayout?

        val addressTv = holder?.findViewById(R.id.distance_addr_tv) as TextView?
        val distanceTv = holder?.findViewById(R.id.distance_num_tv) as TextView?
        val siteTagLayout = holder?.findViewById(R.id.site_ll) as LinearLayout?
        val distanceTagLayout = holder?.findViewById(R.id.distance_ll) as LinearLayout?

        val siteBean = (getList() as List<SiteBean>)[position]

        siteNameTv?.text = siteBean?.group_name ?: ""
        carPriceTv?.text = siteBean?.prices?.avg.toString()

        // Bind order matters: bindPrice runs after the plain avg text set above and replaces it.
        bindMark(siteBean, markRateTv, markNumTv)

        bindDistance(siteBean, addressTv, distanceTv)

        bindPrice(siteBean, carPriceTv, deletePriceTv, priceNameTv)

        bindCoupon(siteBean, couponLl, couponTv)

        bindIconTags(siteBean, siteTagLl)

        bindTags(siteBean, tag2Ll, serviceTagLl, configureTagLl)

        if (carSpecialIv != null) {
            // Elvis binds tighter than comparison, so this reads (size ?: 0) > 0; a null or empty
            // list hides the image.
            val flag = if (siteBean?.activity_tags?.size ?: 0 > 0) {
                // Only the first activity tag is checked; the image shows only when it is exactly
                // "特价车".
                if (TextUtils.equals(siteBean?.activity_tags?.get(0), "特价车")) View.VISIBLE else View.GONE
            } else {
                View.GONE
            }
            carSpecialIv.visibility = flag
        }
        bindActivity(siteBean, activityAllRl, activityTagTv, activityDesTv)

        // Both views share a listener built with site id and position, but the clicked view's id
        // decides whether onBook or onSiteDetailClick fires.
        contentLl?.setOnClickListener(OnMyClickListener(siteBean?.site_id, position))
        siteDetailLl?.setOnClickListener(OnMyClickListener(siteBean?.site_id, position))


        // The coupon callback takes no data, so the empty constructor is enough.
        couponLl?.setOnClickListener(OnMyClickListener())


        // Widths are not known during binding, so the cap is computed in a runnable posted to run
        // after layout.
        siteTagLayout?.postTagWidth(siteNameTv)
        distanceTagLayout?.postTagWidth(addressTv)
    }

    private fun LinearLayout.postTagWidth(siteNameTv: TextView?) {
        post(TagWidthRunnable(this, siteNameTv))
    }

    private fun bindCoupon(siteBean: SiteBean?, couponLl: LinearLayout?, couponTv: TextView?) {
        // A null or empty coupon_msg hides the whole coupon row.
        if (!TextUtils.isEmpty(siteBean?.coupon_msg)) {
            couponLl?.visibility = View.VISIBLE//显示优惠券图标
            couponTv?.text = siteBean?.coupon_msg//显示优惠券内容
        } else {
            couponLl?.visibility = View.GONE
        }
    }

    private fun bindPrice(siteBean: SiteBean?, carPriceTv: TextView?, deletePriceTv: TextView?, priceNameTv: TextView?) {
        // A null avg_final maps to -1 and so uses the plain price. For example, avg_final 80 and
        // avg 100 shows "80", a struck-through "¥100" and the after-coupon label.
        if ((siteBean?.prices?.avg_final?:-1) >= 0) {
            carPriceTv?.text = (siteBean?.prices?.avg_final).toString()
            deletePriceTv?.visibility = View.VISIBLE
            deletePriceTv?.text = "¥" + siteBean?.prices?.avg
            priceNameTv?.text = "券后日均价"
        } else {
            carPriceTv?.text = (siteBean?.prices?.avg).toString()
            deletePriceTv?.visibility = View.GONE
            priceNameTv?.text = "日均价"
        }
    }

    private fun bindMark(siteBean: SiteBean?, markRateTv: TextView?, markNumTv: TextView?) {
        // Elvis binds tighter than ==, so a null mark_hide counts as 0 and the rating is shown.
        if (siteBean?.mark_hide?:0 == 1) {
            markRateTv?.text = ""
            markNumTv?.text = ""
        } else {
            markRateTv?.text = (siteBean?.mark?.rate0 ?: "").toString()
            val totalNum = siteBean?.mark?.total_num
            // Counts of 10000 or more are capped in the text. For example, 12000 gives "分
            // 9999+条点评", while a null count gives "分 0条点评".
            if (totalNum?:0 >= 10000) {
                markNumTv?.text = "分 " + "9999+" + "条点评"
            } else {
                markNumTv?.text = "分 " + (totalNum ?: 0).toString() + "条点评"
            }
        }
    }

    private fun bindDistance(siteBean: SiteBean, addressTv: TextView?, distanceTv: TextView?) {
        // The context must be non-null here; the saved city and location selection is read again
        // on every bind.
        val cityPreference = UserLocationUtil(context!!)
        val cityName = cityPreference.selectCityName
        // When no address has been picked ("请选择"), the distance is labelled as from the city
        // centre. Otherwise a saved site name wins over the saved address, and an empty result
        // falls back to the city centre as well.
        if (TextUtils.equals(cityPreference.selectAddress, "请选择")) {
            addressTv?.text = "距" + cityName + "市中心"
        } else {
            val site = cityPreference.selectSiteName
            val defaultName = if (site != null) site else cityPreference.selectAddress
            addressTv?.text = if (!TextUtils.isEmpty(defaultName)) "距$defaultName" else "距" + cityName + "市中心"
        }
        // Distance runs from the user's selected location to the site. A site with a location
        // object but a missing coordinate uses 0.0 for it.
        if (siteBean.location != null) {
            val start = LatLng(cityPreference.selectLocation.lat, cityPreference.selectLocation.lng)
            val end = LatLng(siteBean.location?.lat ?: 0.toDouble(), siteBean.location?.lng
                    ?: 0.toDouble())
            distanceTv?.text = DistanceUtils.calculateDistance(start, end)
        } else {
            distanceTv?.text = ""
        }
    }


    private fun bindTags(siteBean: SiteBean?, tag2Ll: LinearLayout?, serviceTagLl: LinearLayout?, configureTagLl: LinearLayout?) {
        // If both tag lists are empty, the whole second tag row is hidden and the method returns
        // without touching the inner rows.
        if (siteBean?.service_tags?.size ?: 0 > 0 || siteBean?.configure_tags?.size ?: 0 > 0) {
            tag2Ll?.visibility = View.VISIBLE
        } else {
            tag2Ll?.visibility = View.GONE
            return
        }

        if (siteBean?.service_tags?.size ?: 0 > 0) {
            serviceTagLl?.visibility = View.VISIBLE
            // Clearing first stops tags from a previous row piling up in a recycled view.
            serviceTagLl?.removeAllViews()
            for (i in 0 until siteBean?.service_tags!!.size) {
                // Each tag is a freshly inflated item whose tag_tv text is the tag string;
                // configure tags below reuse the same item layout.
                val tagView = View.inflate(context, R.layout.layout_tag_service_item, null)
                val tagTv = tagView?.findViewById<TextView>(R.id.tag_tv) as TextView
                tagTv.text = siteBean?.service_tags?.get(i)
                serviceTagLl?.addView(tagView)
            }
        } else {
            serviceTagLl?.visibility = View.GONE
        }

        if (siteBean?.configure_tags?.size ?: 0 > 0) {
            configureTagLl?.visibility = View.VISIBLE
            configureTagLl?.removeAllViews()
            for (i in 0 until siteBean?.configure_tags!!.size) {
                val tagView = View.inflate(context, R.layout.layout_tag_service_item, null)
                val tagTv = tagView?.findViewById<TextView>(R.id.tag_tv) as TextView
                tagTv.text = siteBean?.configure_tags?.get(i)
                configureTagLl?.addView(tagView)
            }
        } else {
            configureTagLl?.visibility = View.GONE
        }
    }

    private fun bindActivity(siteBean: SiteBean?, activityAllRl: RelativeLayout?, activityTagTv: TextView?, activityDesTv: TextView?) {
        // Only the first promotion's tag and description are shown.
        if (siteBean?.activities != null && siteBean.activities?.size ?: 0 > 0) {
            activityAllRl?.visibility = View.VISIBLE
            activityTagTv?.text = siteBean.activities?.get(0)?.tag ?: ""
            activityDesTv?.text = siteBean.activities?.get(0)?.description ?: ""
        } else {
            activityAllRl?.visibility = View.GONE
        }
        // The listener is attached even when the row is hidden and passes the whole activities
        // list, which may be null, to onActivityClick.
        activityAllRl?.setOnClickListener(OnMyClickListener(siteBean?.activities))
    }

    private fun bindIconTags(siteBean: SiteBean, siteTagLl: LinearLayout?) {
        // Each icon tag becomes a view from SiteAdapter.createTagIcon and is appended in list
        // order; a null or empty list hides the row.
        if (siteBean.icon_tags != null && siteBean.icon_tags!!.size > 0) {
            siteTagLl?.visibility = View.VISIBLE
            siteTagLl?.removeAllViews()
            siteBean.icon_tags!!.forEach { tag ->
                siteTagLl?.addView(SiteAdapter.createTagIcon(tag, context!!))
            }
        } else {
            siteTagLl?.visibility = View.GONE
        }
    }


    /**
     * One class serves every clickable view. The constructor used only decides which fields hold
     * data, and fields not passed keep null or 0.
     */
    inner class OnMyClickListener : View.OnClickListener {
        private var siteId: String? = null
        private var position: Int = 0
        private var activities: List<PromotionActivityBean>? = null

        constructor() {

        }

        constructor(activities: List<PromotionActivityBean>?) {
            this.activities = activities
        }

        constructor(siteId: String?, position: Int) {
            this.siteId = siteId
            this.position = position
        }

        override fun onClick(view: View?) {
            val viewId = view?.id
            // Ids not listed here fall through and do nothing.
            when (viewId) {
                R.id.activity_all_rl -> onSiteListener?.onActivityClick(activities)
                R.id.site_detail_ll -> onSiteListener?.onSiteDetailClick(siteId)
                R.id.content_ll -> onSiteListener?.onBook(siteId, position)
                R.id.coupon_ll -> onSiteListener?.onCouponClick()
                else -> {
                }
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnSiteListener(onSiteListener: OnSiteListener) {
        this.onSiteListener = onSiteListener
    }

    // Limits the text view to the width the layout leaves after its other children and all margins.
    private class TagWidthRunnable(private val layout: LinearLayout?, private val nameTv: TextView?) : Runnable {
        /**
         * The text view gets the layout width minus every other child's measured width and all
         * margins, including its own. For example, width 300, one other child 100 wide with
         * margins 5 and 5, and the text's own margins 0 and 10 give otherWidth 120 and maxWidth
         * 180.
         */
        override fun run() {
            val width = layout?.width?:0
            // If nameTv is not a child, indexOfChild returns -1, so every child's width is
            // subtracted.
            val index = layout?.indexOfChild(nameTv)?:0

            var otherWidth = 0
            for (i in 0 until (layout?.childCount?:0)) {
                val child = layout?.getChildAt(i)
                // Children are cast to LinearLayout.LayoutParams to read their margins.
                val params = child?.layoutParams as LinearLayout.LayoutParams
                if (index != i) {
                    val childWidth = child?.measuredWidth?:0
                    otherWidth += childWidth + params.leftMargin + params.rightMargin
                } else {
                    otherWidth += params.leftMargin + params.rightMargin
                }
            }

            nameTv?.maxWidth = width - otherWidth
        }
    }
}
