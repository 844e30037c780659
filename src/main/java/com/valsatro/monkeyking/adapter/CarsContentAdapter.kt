/*
 * Shows a list of car types with a footer row as the last position, using EasyRecyclerViewAdapter.
 * Each content row shows an image, name, recommend tag and a basics summary, plus a nested
 * CarsSitesAdapter that lists that car's sites, capped at the bean's page_size. Clicking the "see
 * remaining" layout raises page_size by 5 and rebinds the row. The inner OnMyListener class
 * handles both view clicks and the nested adapter's site callbacks and forwards them to the
 * OnMyItemListener set through setOnMyItemListener.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.bean.CarBasicsBean
import com.ixvevik.sineo.library.bean.CarBean
import com.ixvevik.sineo.library.bean.PromotionActivityBean

/**
 * 车型的adapter页面
 */

class CarsContentAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    /** 内容项 */
    private var contentType: Int = 0
    /** 底部项 */
    private val footerType = 1
    private var listener: OnMyItemListener? = null
    private var footerState: Int = 0

    /**
     * The content layout is listed first and the footer layout second, matching contentType 0 and
     * footerType 1.
     */
    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.cars_content_item, R.layout.cars_content_footer)
    }

    /**
     * Only the last position is the footer. With an item count of 5, position 4 is the footer and
     * positions 0 to 3 are content rows.
     */
    override fun getRecycleViewItemType(position: Int): Int {
        val itemCount = getItemCount()
        return if (position == itemCount - 1) footerType else contentType
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val type = getRecycleViewItemType(position)

        if (type == contentType) {
            this.bindCarItem(holder, position)
        } else if (type == footerType) {
            this.bindFooter(holder)
        }
    }


    private fun bindCarItem(holder: EasyRecyclerViewHolder?, position: Int) {

        // Views are looked up on every bind and cast as nullable, so any missing view stays null
        // and the ?. calls below skip it.
        var carImage = holder?.findViewById(R.id.car_image_sd) as SimpleDraweeView?
        var typeTv = holder?.findViewById(R.id.car_type_tv) as TextView?
        var recommendIv = holder?.findViewById(R.id.tag_recommend_iv) as ImageView?
        var basicsTv = holder?.findViewById(R.id.car_basics_tv) as TextView?

        //排第一的item不用画间隔线
        var spaceV = holder?.findViewById(R.id.space_v) as View?
        if (position == 0) {
            spaceV?.visibility = View.GONE
        } else {
            spaceV?.visibility = View.VISIBLE
        }

        var moreLayout = holder?.findViewById(R.id.list_more_cartype) as LinearLayout?
        var moreTv = holder?.findViewById(R.id.more_tv) as TextView?

        var rv = holder?.findViewById(R.id.sites_rv) as EasyRecyclerView?

        var list: List<CarBean> = getList() as List<CarBean>

        // Indexes the data list directly by position, so every content position must lie inside
        // that list.
        val bean = list[position]
        carImage?.setImageURI(bean.pics?.pic1)
        typeTv?.text = bean.car_type_name ?: ""
        basicsTv?.text = this.buildBasicsText(bean.basics)
        recommendIv?.visibility = if (bean.isRecommend) View.VISIBLE else View.GONE

        this.bindSites(bean, moreLayout, moreTv, rv, position)
    }

    private fun bindSites(bean: CarBean?, moreLayout: LinearLayout?, moreTv: TextView?, rv: EasyRecyclerView?, position: Int) {
        // A new nested adapter is created on every bind, so no site list is carried over from an
        // earlier bind of this holder.
        var adapter = CarsSitesAdapter(context)

        rv?.adapter = adapter
        // Both the bean and its car_type_id are asserted non-null here, so a null value throws
        // before any site is bound.
        var carTypeId = bean!!.car_type_id
        adapter.setOnSiteListener(this.OnMyListener(carTypeId!!, position))

        var sites = bean?.sites
        if (sites != null && sites!!.size > 0) {
            // Only the first page_size sites are shown. For example, with 8 sites and a page_size
            // of 3, the remaining text is 8 minus the nested adapter's item count, which gives 5
            // if that count is 3.
            if (sites!!.size > bean.page_size) {
                moreLayout?.visibility = View.VISIBLE
                adapter.setList(sites!!.subList(0, bean.page_size)!!)
                adapter.notifyDataSetChanged()
                var size = sites!!.size - adapter.itemCount
                moreTv?.text = "查看剩余" + size.toString() + "个价格"

            } else {
                // If there are no more sites than page_size, all of them are shown and the "see
                // more" control is hidden.
                moreLayout?.visibility = View.GONE
                adapter.setList(sites!!)
                adapter.notifyDataSetChanged()

            }

        } else {
            adapter.setList(null)
            adapter.notifyDataSetChanged()

        }

        // Passes the bean itself so the click handler can change its page_size and rebind this
        // same position.
        moreLayout?.setOnClickListener(this.OnMyListener(position, bean))
    }

    /**
     * Joins carriage and displacement with " | ", appends transmission_name with no separator,
     * then adds " | " and the seat capacity. For example, "SUV", "2.0L", "AT" and 5 give "SUV |
     * 2.0LAT | 5座". If every string is empty, the result is "5座". A null bean gives "".
     */
    private fun buildBasicsText(basicsBean: CarBasicsBean?): String {
        if (basicsBean != null) {
            var sb = StringBuilder()
            if (!TextUtils.isEmpty(basicsBean!!.carriage)) {
                sb.append(basicsBean!!.carriage)
            }
            if (!TextUtils.isEmpty(basicsBean!!.displacement)) {
                if (sb.length > 0) {
                    sb.append(" | ")
                }
                sb.append(basicsBean!!.displacement)
            }
            if (!TextUtils.isEmpty(basicsBean!!.transmission_name)) {
                sb.append(basicsBean!!.transmission_name)
            }
            if (sb.length > 0) {
                sb.append(" | ")
            }
            sb.append(basicsBean!!.capacity.toString() + "座")
            return sb.toString()
        } else {
            return ""
        }

    }

    private fun bindFooter(holder: EasyRecyclerViewHolder?) {
        var footerBtn = holder?.findViewById(R.id.footer_btn) as Button?
        footerBtn?.visibility = if (footerState == 1) View.VISIBLE else View.GONE
        footerBtn?.setOnClickListener(this.OnMyListener())
    }

    fun setFooterState(state: Int) {
        footerState = state
        // Rebinds only the footer position, so bindFooter re-reads footerState.
        notifyItemChanged(itemCount - 1)
    }


    /**
     * Each constructor fills different fields. The no-arg one serves the footer, (position, bean)
     * serves "see more", and (carTypeId, position) serves the site callbacks. Fields that are not
     * set keep null or 0.
     */
    inner class OnMyListener : View.OnClickListener, CarsSitesAdapter.OnSiteListener {
        override fun onSiteDetailClick(siteId: String?) {
            listener?.onTagClick(siteId)
        }

        override fun onBook(sitesId: String?, position: Int) {
            // Passes the car type and row position captured at construction, plus the site
            // position reported by the nested adapter.
            listener?.onBook(carTypeId, sitesId, position, siteItemPosition)
        }

        override fun onCouponClick() {
            listener?.onEmptyClick()
        }

        override fun onActivityClick(promotionActivityBean: List<PromotionActivityBean>?) {
            listener?.onPromotionsLoaded(promotionActivityBean)
        }

        private var carTypeId: String? = null
        private var siteItemPosition: Int = 0
        private var carBean: CarBean? = null

        internal constructor()

        internal constructor(position: Int, carBean: CarBean) {
            this.siteItemPosition = position
            this.carBean = carBean
        }

        internal constructor(carTypeId: String, position: Int) {
            this.carTypeId = carTypeId
            this.siteItemPosition = position
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.list_more_cartype//查看更多
                -> {
                    // Each click adds 5 to page_size, so 3 becomes 8. The notify call then rebinds
                    // the row, and bindSites shows up to 8 sites.
                    var pageSize = carBean?.page_size ?: 0
                    carBean?.page_size = pageSize + 5
                    notifyItemChanged(siteItemPosition)
                }
                R.id.footer_btn
                -> {
                    listener?.onFooterClick()
                }
            }
        }
    }

    interface OnMyItemListener {
        fun onEmptyClick()

        fun onTagClick(str: String?)

        fun onPromotionsLoaded(promotionActivityBeanList: List<PromotionActivityBean>?)

        fun onFooterClick()

        fun onBook(carTypeId: String?, siteId: String?, pos: Int, itemPos: Int)
    }

    fun setOnMyItemListener(listener: OnMyItemListener) {
        this.listener = listener
    }
}
