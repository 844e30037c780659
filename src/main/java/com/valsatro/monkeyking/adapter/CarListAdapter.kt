/*
 * Lists car types in a RecyclerView whose row 0 is a header and whose other rows each bind one
 * CartypesSortedBean: car details, an optional rotating activity banner, and a nested site list
 * built by CarSitesAdapter. State set through setActivities and updateHeader is read during
 * binding, and each setter triggers a full rebind. Clicks, tab changes and nested site callbacks
 * all go through the inner MyListener, whose constructor arguments decide what it forwards to the
 * registered CarItemListener. Expanding a row's sites sets isExpand on its bean and rebinds only
 * that row.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.ActivitiesBean
import com.valsatro.library.bean.CartypesBean
import com.valsatro.library.bean.CartypesSortedBean
import com.valsatro.library.bean.SiteBean
import com.valsatro.monkeyking.R

/**
 * 车列表
 */
class CarListAdapter(private val appContext: Context) : EasyRecyclerViewAdapter() {

    /**
     * getItemLayouts lists the header layout first and the item layout second, in the same order
     * as these values.
     */
    private val headerViewType = 0 //第一个item
    private val itemViewType = 1

    /**
     * Null or empty hides the activity banner on every car row.
     */
    private var activities: List<ActivitiesBean>? = null //活动相关

    /**
     * When true, the header block shows and car rows hide their activity banner.
     */
    private var headerVisible = false
    private var buttonVisible = false
    private var description = ""
    private var recommendTitle = ""
    private val years = arrayOf("2018款", "2017款", "2016款", "2015款", "2014款")

    private var listener: CarItemListener? = null

    fun setActivities(activities: List<ActivitiesBean>?) {
        this.activities = activities
        notifyDataSetChanged()
    }

    /**
     * With only the first argument, the text fields clear and the button hides.
     */
    fun updateHeader(headerVisible: Boolean, buttonVisible: Boolean = false, description: String = "", recommendTitle: String = "") {
        this.headerVisible = headerVisible
        this.buttonVisible = buttonVisible
        this.description = description
        this.recommendTitle = recommendTitle

        // Every row is rebound, since car rows also read headerVisible.
        notifyDataSetChanged()
    }

    fun setOnCarItemListener(listener: CarItemListener?) {
        this.listener = listener
    }

    /**
     * Position 0 is always the header, so list index 0 is never read by the bind methods and car
     * rows read their bean at the same position.
     */
    override fun getRecycleViewItemType(position: Int): Int {
        return if (position == 0) headerViewType else itemViewType
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(
            R.layout.car_list_header,
            R.layout.car_list_item
        )
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val type = getItemViewType(position)
        if (type == headerViewType) {
            bindHeader(holder, position)
        } else if (type == itemViewType) {
            bindItem(holder, position)
        }
    }

    /**
     * The button gets an argument-less MyListener, whose onClick matches recommend_btn and calls
     * onRecommendClick.
     */
    private fun bindHeader(holder: EasyRecyclerViewHolder?, position: Int) {
        val headerLL = holder?.findViewById<LinearLayout>(R.id.header)
        val descTv = holder?.findViewById<TextView>(R.id.desc_tv)
        val recommendBtn = holder?.findViewById<Button>(R.id.recommend_btn)
        val recommendTitleTv = holder?.findViewById<TextView>(R.id.recommend_title_tv)
        headerLL?.visibility = if (headerVisible) View.VISIBLE else View.GONE
        descTv?.text = description
        recommendTitleTv?.text = recommendTitle
        recommendBtn?.visibility = if (buttonVisible) View.VISIBLE else View.GONE
        recommendBtn?.setOnClickListener(MyListener())
    }

    /**
     * The spacer is hidden only on the last row: with itemCount 5, position 4 has none.
     */
    private fun bindItem(holder: EasyRecyclerViewHolder?, position: Int) {
        val spaceIV = holder?.findViewById<ImageView>(R.id.space_iv)
        val sortedBean = getList()?.get(position) as CartypesSortedBean?
        spaceIV?.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
        bindCarInfo(holder, position, sortedBean)
        bindSites(holder, position, sortedBean)
    }

    private fun bindCarInfo(holder: EasyRecyclerViewHolder?, position: Int, sortedBean: CartypesSortedBean?) {

        // A row without a cartypesBean binds none of the views below.
        val cartypes = sortedBean?.cartypesBean ?: return

        val carContentLL = holder?.findViewById<LinearLayout>(R.id.car_content_ll)
        val acitivitiesLL = holder?.findViewById<LinearLayout>(R.id.acitivities_ll)
        val acitivitiesContentLL = holder?.findViewById<LinearLayout>(R.id.acitivities_content_ll)
        val acitivitiesDescTV = holder?.findViewById<TextView>(R.id.acitivities_desc_tv)
        val acitivitiesArrowIV = holder?.findViewById<ImageView>(R.id.acitivities_arrow_iv)
        val activitiesLoginLL = holder?.findViewById<LinearLayout>(R.id.acitivities_login_ll)
        val activitiesIconIV = holder?.findViewById<ImageView>(R.id.activities_icon_iv)
        val carIV = holder?.findViewById<ImageView>(R.id.car_iv)
        val carTypeNameTV = holder?.findViewById<TextView>(R.id.car_type_name)
        val thumbTV = holder?.findViewById<TextView>(R.id.car_tag_thumb_tv)
        val carGearboxTV = holder?.findViewById<TextView>(R.id.car_gearbox_tv)
        val carCapacityLL =
            holder?.findViewById<LinearLayout>(R.id.car_capacity_ll)
        val carDisplacementLL = holder?.findViewById<LinearLayout>(R.id.car_displacement_ll)
        val carCapacityTV = holder?.findViewById<TextView>(R.id.car_capacity_tv)
        val carDisplacementTV = holder?.findViewById<TextView>(R.id.car_displacement_tv)

        // The placeholder is also the error image, so a failed load shows it.
        if (carIV != null) {
            Glide.with(appContext).load(cartypes.pics?.firstOrNull())
                .apply(RequestOptions().placeholder(R.mipmap.icon_place_car).error(R.mipmap.icon_place_car)).into(carIV)
        }
        carTypeNameTV?.text = cartypes.car_type_name
        thumbTV?.visibility = if (cartypes.is_thumb == 1) View.VISIBLE else View.GONE
        carGearboxTV?.text = if (cartypes.transmission_name == null) "" else cartypes.transmission_name
        // Seat count shows only when positive; displacement hides for the "ET" transmission.
        carCapacityLL?.visibility = if (cartypes.capacity > 0) View.VISIBLE else View.GONE
        carCapacityTV?.text = "${cartypes.capacity}座"
        carDisplacementLL?.visibility = if (cartypes.transmission != "ET") View.VISIBLE else View.GONE
        carDisplacementTV?.text = if (cartypes.displacement == null) "" else cartypes.displacement

        if (headerVisible) {
            acitivitiesLL?.visibility = View.GONE
        } else {
            if ((activities?.size ?: 0) > 0) {
                //按位置轮流展示活动
                val bean = activities!![(position - 1) % activities!!.size]
                acitivitiesLL?.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(bean.icon)) {
                    activitiesIconIV?.visibility = View.VISIBLE
                    if (activitiesIconIV != null) {
                        Glide.with(appContext).load(bean.icon)
                            .into(activitiesIconIV)
                    }
                } else
                    activitiesIconIV?.visibility = View.GONE

                acitivitiesDescTV?.text = bean.description
                // login_bt 1 shows the login prompt; otherwise the arrow shows only when a url
                // exists. The banner is clickable only when one of these holds.
                activitiesLoginLL?.visibility = if (bean.login_bt == 1) View.VISIBLE else View.GONE
                acitivitiesArrowIV?.visibility = if (bean.login_bt == 0 && !TextUtils.isEmpty(bean.url))
                    View.VISIBLE else View.GONE
                acitivitiesLL?.setOnClickListener(MyListener(bean))
                acitivitiesLL?.isEnabled = bean.login_bt == 1 || !TextUtils.isEmpty(bean.url)
            } else {
                acitivitiesLL?.visibility = View.GONE
            }
        }

        // Booking uses the bean's first site, or a null site when it has none.
        val site = sortedBean.allSites?.firstOrNull()
        carContentLL?.setOnClickListener(MyListener(cartypes, site))
    }

    /**
     * A new CarSitesAdapter is made on every bind, with a MyListener carrying the car type so site
     * callbacks can report it.
     */
    private fun bindSites(holder: EasyRecyclerViewHolder?, position: Int, sortedBean: CartypesSortedBean?) {

        val cartypes = sortedBean?.getCartypesBean()
        val allSites = sortedBean?.allSites
        if (sortedBean != null && cartypes != null && allSites != null && allSites.isNotEmpty()) {
            val siteRV = holder?.findViewById<EasyRecyclerView>(R.id.site_rv)
            val yearTB = holder?.findViewById<TabLayout>(R.id.year_tab)
            val moreLL = holder?.findViewById<LinearLayout>(R.id.more_ll)
            val moreTV = holder?.findViewById<TextView>(R.id.more_tv)

            val adapter = CarSitesAdapter(appContext, MyListener(cartypes))

            // More than three sites on an unexpanded row shows the first three: 7 sites show 3,
            // and the link reports 4 remaining.
            if (allSites.size > 3 && !sortedBean.isExpand) {
                adapter.setList(allSites.subList(0, 3))
                moreLL?.visibility = View.VISIBLE
                val count = allSites.size - 3
                moreTV?.text = "查看剩余${count}个报价"
            } else {
                adapter.setList(allSites)
                moreLL?.visibility = View.GONE
            }
            siteRV?.adapter = adapter

            // The listener keeps this position so tapping it rebinds only this row.
            moreLL?.setOnClickListener(MyListener(position, sortedBean))

            // Clearing first keeps a recycled holder from gaining one more listener per bind.
            yearTB?.clearOnTabSelectedListeners()
            yearTB?.addOnTabSelectedListener(MyListener())
        }
    }

    interface CarItemListener {
        fun onBookClick(cartypesBean: CartypesBean?, siteBean: SiteBean?)
        fun onActivityLoginClick()
        fun onActivityClick(activitiesBean: ActivitiesBean?)
        fun onRecommendClick()
        fun onSitePriceClick(carTypesBean: CartypesBean?, site: SiteBean?, price: Boolean)
    }

    /**
     * Each instance sets only the fields its constructor takes, leaving the rest null or 0;
     * onClick chooses the action by the clicked view's id, not by the constructor used.
     */
    inner class MyListener : TabLayout.OnTabSelectedListener, View.OnClickListener, CarSitesAdapter.OnSiteListener {

        private var sortedBean: CartypesSortedBean? = null
        private var activity: ActivitiesBean? = null
        private var cartypes: CartypesBean? = null
        private var position: Int = 0
        private var site: SiteBean? = null

        constructor(position: Int, bean: CartypesSortedBean?) {
            this.position = position
            this.sortedBean = bean
        }

        constructor(activity: ActivitiesBean?) {
            this.activity = activity
        }

        constructor(cartypes: CartypesBean?) {
            this.cartypes = cartypes
        }

        constructor(cartypes: CartypesBean?, site: SiteBean?) {
            this.cartypes = cartypes
            this.site = site
        }

        constructor()

        /**
         * Expects the custom view to be a ViewGroup with a TextView at child 0 and an ImageView at
         * child 1; selecting turns the text red and shows the image.
         */
        override fun onTabSelected(tab: TabLayout.Tab?) {
            val view = tab?.customView
            view as ViewGroup
            val tv = view.getChildAt(0) as TextView
            val iv = view.getChildAt(1) as ImageView
            tv.setTextColor(ContextCompat.getColor(appContext, R.color.red_ff3434))
            tv.setBackgroundResource(R.drawable.bg_ff5858_stroke_fcf4f3_solid_2dp_radius)
            iv.visibility = View.VISIBLE
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        /**
         * Reverses onTabSelected; INVISIBLE keeps the image's layout space.
         */
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val view = tab?.customView
            view as ViewGroup
            val tv = view.getChildAt(0) as TextView
            val iv = view.getChildAt(1) as ImageView
            tv.setTextColor(ContextCompat.getColor(appContext, R.color.color_333333))
            tv.setBackgroundResource(R.drawable.bg_no_stroke_f5f5f5_solid_2dp_radius)
            iv.visibility = View.INVISIBLE
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.car_content_ll -> {
                    listener?.onBookClick(cartypes, site)
                }
                // The rebind makes bindSites see isExpand and list all sites.
                R.id.more_ll -> {
                    sortedBean?.isExpand = true
                    notifyItemChanged(position)
                }
                R.id.acitivities_ll -> {
                    if (activity?.login_bt == 1)
                        listener?.onActivityLoginClick()
                    else
                        listener?.onActivityClick(activity)
                }
                R.id.recommend_btn -> {
                    listener?.onRecommendClick()
                }
            }
        }

        /**
         * Called by CarSitesAdapter; passes on the car type this listener was built with and the
         * isPriceClick flag.
         */
        override fun onBook(site: SiteBean, isPriceClick: Boolean) {
            listener?.onSitePriceClick(cartypes, site, isPriceClick)

        }
    }
}
