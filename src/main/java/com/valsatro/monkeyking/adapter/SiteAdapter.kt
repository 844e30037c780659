/*
 * Shows a site list that mixes area title rows and site detail rows, choosing the row kind from
 * each SiteBean's itemType. onBindRecycleViewHolder sends each position to bindTitle or
 * bindDetail. Detail rows build tag icons with createTagIcon, show either the distance or an arrow
 * image depending on the area, and cap the name width using the screen width. A click on a detail
 * row's end area is passed to the listener registered with setListener.
 */
package com.valsatro.monkeyking.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.activity.SiteListActivity
import com.valsatro.monkeyking.util.DistanceUtils
import com.ixvevik.sineo.library.bean.SiteBean
import com.valsatro.library.util.DensityUtil
import com.valsatro.library.util.LogUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 文件描述：取车点列表的adapter
 */
class SiteAdapter(private val context: Context) : EasyRecyclerViewAdapter() {
    /**
     * Null until setListener is called; a click before that is only passed to the analytics
     * tracker.
     */
    private var listener: SiteClickListener? = null

    override fun getItemLayouts(): IntArray {
        // The type values 0 and 1 returned by getRecycleViewItemType line up with the order of
        // these two layouts.
        return intArrayOf(R.layout.item_site_title, R.layout.item_site_detail)  //0、1、
    }

    override fun getRecycleViewItemType(position: Int): Int {
        // Every list element must be a SiteBean or this cast throws; any itemType other than
        // TYPE_TITLE is shown as a detail row.
        val bean = getList()[position] as SiteBean
        if (bean.itemType == SiteBean.TYPE_TITLE) {
            return titleViewType
        } else {
            return detailViewType
        }
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        LogUtil.log("site adapter--------------------------------------------------" + position)
        when (getRecycleViewItemType(position)) {
            titleViewType -> {
                bindTitle(holder, position)
            }

            detailViewType -> {
                bindDetail(holder, position)
            }
        }
    }

    private fun bindTitle(holder: EasyRecyclerViewHolder?, position: Int) {
        val bean = getList()[position] as SiteBean
        // Each bind replaces the inflated row's layout params with a MATCH_PARENT width and the
        // dp2px result for 33 dp as the height.
        val titleLayout = holder?.findViewById(R.id.siteTitleLayout) as LinearLayout?
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 33f))
        titleLayout?.layoutParams = layoutParams
        val titleView = holder?.findViewById(R.id.siteTitle) as TextView?
        titleView?.text = bean.area

    }

    private fun bindDetail(holder: EasyRecyclerViewHolder?, position: Int) {
        val bean = getList()[position] as SiteBean
        val sitename = holder?.findViewById(R.id.sitename) as TextView?
        sitename?.text = bean.name
        val tagLayout = holder?.findViewById(R.id.siteTag) as LinearLayout?
        val tags = bean.icon_tags
        // Holders are reused, so the tag row is hidden and cleared first; without this, a site
        // with null tags would keep the previous site's icons.
        tagLayout?.visibility = View.GONE   //先把taglayout隐藏
        tagLayout?.removeAllViews() //清空之前缓存的view
        if (tags != null) {
            for (tag in tags) {
                tagLayout?.addView(createTagIcon(tag, context))
            }
            tagLayout?.visibility = View.VISIBLE
        }

        val siteRange = holder?.findViewById(R.id.siteRange) as TextView?
        siteRange?.text = DistanceUtils.formatDistance(bean.distance)
        // The distance text and the detail image never show together: the distance shows only when
        // the area equals getDistanceAreaName(), and the image shows for any other area.
        siteRange?.visibility = if (bean.area == SiteListActivity.AreaNames.getDistanceAreaName()) View.VISIBLE else View.GONE
        val siteDetail = holder?.findViewById(R.id.siteDetail) as ImageView?
        siteDetail?.visibility = if (bean.area != SiteListActivity.AreaNames.getDistanceAreaName()) View.VISIBLE else View.GONE

        // A new listener is attached on every bind and replaces the old one, so a reused row
        // reports the bean it currently shows.
        val endLayout = holder?.findViewById(R.id.endLayout) as LinearLayout?
        endLayout?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                listener?.onSiteClick(bean)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        val address = holder?.findViewById(R.id.address) as TextView?
        address?.text = bean.address
        //按标签宽度限制站点名称的最大宽度
        val mWidth = ((context as Activity).windowManager.defaultDisplay.width)
        // The context must be an Activity or the cast above throws. Example: a width of 1080, a
        // dp2px result of 360 here, 135 for reservedWidth and tags measuring 96 leave sitename a
        // max width of 1080 - 360 - 135 - 96 = 489.
        val availableWidth = mWidth - DensityUtil.dp2px(context, 120f)
        val w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED)
        val reservedWidth = DensityUtil.dp2px(context, 45f)
        // UNSPECIFIED specs give the tag row's natural width from the icons just added, before
        // layout runs; the row is measured even when it is hidden.
        tagLayout?.measure(w, h)
        val tagwidth: Int
        if (tagLayout != null) {
            tagwidth = tagLayout.measuredWidth
        } else {
            tagwidth = 0
        }
        sitename?.maxWidth = availableWidth - reservedWidth - tagwidth
    }

    fun setListener(listener: SiteClickListener) {
        this.listener = listener
    }

    interface SiteClickListener {
        fun onSiteClick(bean: SiteBean)
    }

    companion object {
        private val titleViewType = 0
        private val detailViewType = 1

        /**
         * An unmatched tag keeps id 0, which setBackgroundResource treats as no background, so it
         * becomes an empty 13-dp slot. Only the brand case widens the icon to 28 dp, and every
         * icon gets a 3-dp left margin.
         */
        fun createTagIcon(tag: String, context: Context): ImageView {
            var id = 0
            var layoutParams = LinearLayout.LayoutParams(DensityUtil.dp2px(context, 13F), DensityUtil.dp2px(context, 13F))
            when (tag) {
                "机场" -> id = R.mipmap.ic_tag_airport
                "火车站" -> id = R.mipmap.ic_tag_train
                "品牌" -> {
                    id = R.mipmap.ic_tag_brand
                    layoutParams = LinearLayout.LayoutParams(DensityUtil.dp2px(context, 28F), DensityUtil.dp2px(context, 13F))

                }
                "充电桩" -> id = R.mipmap.ic_tag_charge
                "24h" -> id = R.mipmap.ic_tag_24h
            }
            val icon = ImageView(context)
            icon.setBackgroundResource(id)
            layoutParams.setMargins(DensityUtil.dp2px(context, 3F), 0, 0, 0)
            icon.layoutParams = layoutParams
            return icon
        }
    }
}
