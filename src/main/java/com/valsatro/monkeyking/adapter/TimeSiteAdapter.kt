/*
 * Shows a site list of area title rows and site rows, choosing the row kind from each SiteBean's
 * itemType and binding through bindTitle or bindDetail. Detail rows use the item_site_time layout
 * and show only the name and address, with no tags, distance or click handling.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.bean.SiteBean
import com.valsatro.library.util.DensityUtil

class TimeSiteAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    override fun getItemLayouts(): IntArray {
        // The type values 0 and 1 line up with the order of these layouts, so the title layout
        // must stay first.
        return intArrayOf(R.layout.item_site_title, R.layout.item_site_time)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        // Any itemType other than TYPE_TITLE gives a detail row; an element that is not a SiteBean
        // makes this cast throw.
        val bean = getList()[position] as SiteBean
        return if (bean.itemType == SiteBean.TYPE_TITLE) {
            titleViewType
        } else {
            detailViewType
        }
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        when (getRecycleViewItemType(position)) {
            titleViewType -> bindTitle(holder, position)
            detailViewType -> bindDetail(holder, position)
        }
    }

    private fun bindTitle(holder: EasyRecyclerViewHolder?, position: Int) {
        val bean = getList()[position] as SiteBean
        // Each bind sets a MATCH_PARENT width and the dp2px result for 33 dp as the height of the
        // title layout.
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

        val address = holder?.findViewById(R.id.address) as TextView?
        address?.text = bean.address
    }

    companion object {
        private val titleViewType = 0
        private val detailViewType = 1
    }
}
