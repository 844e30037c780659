/*
 * Shows sites in two linked lists: one lists areas, and the other lists sites, with each area's
 * sites following a title row. setSiteList groups the input by area and builds the flat siteItems
 * list, which both the site adapter and the shared ItemDecoration read. Tapping an area jumps the
 * site list to that area's title, and countItemsBefore finds the title's index. The decoration is
 * given this fragment as its OnPositionCheckListener, and setCheckedPosition highlights and
 * centres the reported area. A jump to a row below the screen is finished by SiteScrollListener
 * after the first move lands.
 */
package com.valsatro.monkeyking.mvpactivity.timesharesitelist

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.activity.SiteListActivity
import com.valsatro.monkeyking.adapter.AreaAdapter
import com.valsatro.monkeyking.adapter.TimeSiteAdapter
import com.valsatro.monkeyking.view.ItemDecoration
import com.ixvevik.sineo.library.base.BaseFragment
import com.ixvevik.sineo.library.bean.SiteBean
import com.ixvevik.sineo.library.listeners.OnPositionCheckListener
import com.ixvevik.sineo.library.util.LogUtil
import com.ixvevik.sineo.library.widget.SimpleItemDecoration
import kotlinx.android.synthetic.main.fragment_time_share_site_list.*

/**
 * 功能：分时 选择站点列表
 */
class TimeReturnSiteListFragment : BaseFragment(), EasyRecyclerViewHolder.OnItemClickListener, OnPositionCheckListener {

    private var areaAdapter: AreaAdapter? = null
    private var areaLayoutManager: LinearLayoutManager? = null
    // Built over siteItems and attached to siteRv, not areaRv, in setSiteList.
    private var areaDecoration: ItemDecoration? = null

    private var siteAdapter: TimeSiteAdapter? = null
    private var siteLayoutManager: GridLayoutManager? = null

    // Set by an area tap; the next unchecked position callback clears it instead of moving the
    // area selection, so the tapped area stays highlighted during the jump.
    private var mIsScrolling: Boolean = false
    private var siteSelectedListener: TimeReturnSiteListFragment.OnSiteSelectedListener? = null

    // Last tapped area index, passed to ItemDecoration.setCurrentKeyIndex when a tap is handled.
    private var areaClickPosition: Int = 0
    // True while a jump to a row below the screen still needs its final alignment by
    // SiteScrollListener.
    private var needScrollToTarget: Boolean = false
    private var pendingSitePosition: Int = 0

    // Distinct area names in first-seen order; an area's index here is also its row in areaAdapter
    // and the key_index of its items.
    private val areaNames = ArrayList<String>()
    private val siteGroups = HashMap<String, ArrayList<SiteBean>>()
    // Flat rows: for each area a title item, then its sites. For example, area A with 2 sites and
    // B with 1 give A-title, a1, a2, B-title, b1.
    private val siteItems = ArrayList<SiteBean>()

    override fun getLayoutId(): Int = R.layout.fragment_time_share_site_list

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        LogUtil.log("SiteListFragment ---- initViews")
    }

    override fun initToolbar(savedInstanceState: Bundle?) {
        LogUtil.log("SiteListFragment ---- initToolbar")
    }

    // Uses null-safe calls, so nothing is registered if initAdapters has not yet created the
    // adapters.
    override fun initListeners() {

        areaAdapter?.setOnItemClickListener(this)
        siteAdapter?.setOnItemClickListener(this)

        siteRv?.addOnScrollListener(SiteScrollListener())
    }

    override fun initAdapters() {

        areaAdapter = AreaAdapter(mActivity)

        areaLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        areaRv.setLayoutManager(areaLayoutManager)

        areaRv.addItemDecoration(SimpleItemDecoration(activity, com.valsatro.monkeyking.R.color.color_0))

        // Uses the same siteItems instance that setSiteList later clears and refills.
        areaDecoration = ItemDecoration(mActivity, siteItems)

        siteAdapter = TimeSiteAdapter(mActivity)
        // A span count of 1 lays the site grid out as a single column.
        siteLayoutManager = GridLayoutManager(activity, 1)
        siteRv.layoutManager = siteLayoutManager
    }

    // Both adapters share this handler, and the clicked view's id tells them apart. An area tap
    // sets mIsScrolling before checking the position. A site tap forwards a non-null item to the
    // listener.
    override fun onItemClick(v: View?, position: Int) {

        when (v?.id) {
           com.valsatro.monkeyking.R.id.areaLayout -> {
                LogUtil.log("area list onItemClick ----- $position")
                mIsScrolling = true
                areaClickPosition = position
                setCheckedPosition(position, true)
            }
            com.valsatro.monkeyking.R.id.siteLayout -> {
                val siteBean = siteAdapter?.getItem(position) as SiteBean?
                siteBean?.let {
                    siteSelectedListener?.onSiteSelected(it)
                }
            }
            else -> {}
        }
    }

    // OnPositionCheckListener callback, the role areaDecoration receives in setSiteList; it goes
    // straight to setCheckedPosition.
    override fun onPositionChecked(position: Int, check: Boolean) {

        setCheckedPosition(position, check)
    }

    override fun onReset() {

    }

    // Rebuilds everything from the new list after clearing the old data. A null list still resets
    // both adapters with empty data.
    fun setSiteList(siteList: List<SiteBean>?) {
        areaNames.clear()
        siteGroups.clear()
        siteItems.clear()

        showLists()

        if (siteList != null) {
            for (i in 0 until siteList.size) {
                val item = siteList[i]

                val areaName = item.area
                // Areas keep the order in which they first appear in the input.
                if (!areaNames.contains(areaName)) {
                    areaNames.add("" + areaName)
                }

                addSiteToGroup(siteGroups, "" + areaName, item)
            }

            for (i in 0 until areaNames.size) {
                val areaName = areaNames[i]
                val siteBeans = siteGroups[areaName]

                // Title row for area i; key_index ties it and its sites to area index i.
                val titleItem = SiteBean()
                titleItem.key_index = i
                titleItem.itemType = SiteBean.TYPE_TITLE
                titleItem.name = areaName
                titleItem.area = areaName
                siteItems.add(titleItem)

                siteBeans?.let {
                    for (j in 0 until it.size) {
                        val siteBean = it[j]
                        siteBean.key_index = i
                        // Only the area named SiteListActivity.AreaNames.distanceAreaName gets
                        // distance-type rows.
                        if (areaName == SiteListActivity.AreaNames.distanceAreaName) {
                            siteBean.itemType = SiteBean.TYPE_DISTANCE
                        } else {
                            siteBean.itemType = SiteBean.TYPE_NO_DISTANCE
                        }
                        siteItems.add(siteBean)
                    }
                }
            }
        }

        areaAdapter?.setData(areaNames)
        areaRv.adapter = areaAdapter

        areaDecoration?.setData(siteItems)
        areaDecoration?.setListener(this)
        // Removing before adding keeps a repeated setSiteList call from attaching the decoration
        // twice.
        areaDecoration?.let {
            siteRv?.removeItemDecoration(it)
            siteRv?.addItemDecoration(it)
        }

        siteAdapter?.setData(siteItems)
        siteRv?.adapter = siteAdapter

        LogUtil.log("siteRv" + siteRv.width)
    }

    // Appends siteBean to the list under key and creates that list on first use, so each group
    // keeps input order.
    private fun addSiteToGroup(groups: HashMap<String, ArrayList<SiteBean>>, key: String, siteBean: SiteBean) {
        if (!groups.containsKey(key)) {
            val list = ArrayList<SiteBean>()
            list.add(siteBean)
            groups.put(key, list)
        } else {
            val list = groups[key]
            list?.let {
                it.add(siteBean)
                groups.put(key, it)
            }
        }
    }

    private fun showLists() {
        areaRv.visibility = View.VISIBLE
        siteRv.visibility = View.VISIBLE
    }

    fun setOnSiteSelectedListener(listener: TimeReturnSiteListFragment.OnSiteSelectedListener?) {
        this.siteSelectedListener = listener
    }

    // check=true comes from a tap: it selects the area, jumps the site list to the area's title
    // and sets the decoration's key index to the tapped area. check=false follows scrolling; the
    // first such call after a tap only clears mIsScrolling, so the tapped selection is not
    // overwritten mid-jump. Both paths then centre the area row.
    private fun setCheckedPosition(position: Int, check: Boolean) {
        LogUtil.log("setChecked position ----- $position")

        if (check) {
            areaAdapter?.setSelectedPosition(position)
            scrollToSitePosition(countItemsBefore(siteGroups, areaNames, position))

            ItemDecoration.setCurrentKeyIndex(areaClickPosition)
        } else {
            if (mIsScrolling) {
                mIsScrolling = false
            } else {
                areaAdapter?.setSelectedPosition(position)
            }

            ItemDecoration.setCurrentKeyIndex(position)
        }

        scrollAreaToPosition(position)
    }

    // getChildAt indexes laid-out children, hence the subtraction of the first visible position;
    // an off-screen row gives null and no scroll.
    private fun scrollAreaToPosition(position: Int) {
        val firstItem = areaLayoutManager?.findFirstVisibleItemPosition() ?: 0
        val child = areaRv.getChildAt(position - firstItem)

        child?.let {
            // Brings the row's top to the list's middle; for example, top 600 in a 400-high list
            // scrolls by 400, leaving the top at 200.
            val top = it.top - areaRv.height / 2

            areaRv.scrollBy(0, top)
        }
    }

    private fun scrollToSitePosition(position: Int) {
        pendingSitePosition = position
        // Stops any running fling first so its momentum does not carry the list past the target.
        siteRv?.stopScroll()

        smoothMoveToPosition(position)
    }

    // Puts row n at the top without animation. scrollToPosition alone aligns a row above the
    // screen to the top, but a row below the screen to the bottom, hence the three cases.
    private fun smoothMoveToPosition(n: Int) {
        LogUtil.log("smoothMoveToPosition --- $n")
        //设置RecyclerView滚动位置
        val firstItem = siteLayoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastItem = siteLayoutManager?.findLastVisibleItemPosition() ?: 0

        LogUtil.log("first --- $firstItem ----- lastItem --- $lastItem")
        if (n <= firstItem) {
            LogUtil.log("n <= firstItem")
            //当要置顶的项在当前显示的第一个项的前面时
            siteRv?.scrollToPosition(n)
        } else if (n <= lastItem) {
            LogUtil.log("n <= lastItem")
            //当要置顶的项已经在屏幕上显示时
            val top = siteRv?.getChildAt(n - firstItem)?.top
            siteRv?.scrollBy(0, top?:0)
        } else {
            LogUtil.log("else")
            //当要置顶的项在当前显示的最后一项的后面时
            siteRv?.scrollToPosition(n)
            //这里这个变量是用在RecyclerView滚动监听里面的
            needScrollToTarget = true
        }
    }

    /**
     * 获取某个区域之前所有的个数
     */
    private fun countItemsBefore(groups: HashMap<String, java.util.ArrayList<SiteBean>>, list: MutableList<String>, key: Int): Int {
        // Each earlier area adds its site count plus one for its title, which gives the title's
        // index in siteItems. Areas of 2 and 1 sites put area 2's title at (2+1)+(1+1)=5. key must
        // not exceed list.size.
        var count = 0
        for (i in 0 until key) {
            val site = list[i]
            val siteList = groups[site]
            val size = if (siteList != null) siteList.size else 0

            count = count + size + 1
        }

        return count
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Receives the site row the user tapped.
    interface OnSiteSelectedListener {

        fun onSiteSelected(siteBean: SiteBean)
    }

    // Completes a pending jump at the first scroll event or idle state. It clears
    // needScrollToTarget first, so only one correction runs.
    private inner class SiteScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
                if (needScrollToTarget) {
                    needScrollToTarget = false
                    // Index of the target among laid-out children; rows outside that range are
                    // left where they are.
                    val n = pendingSitePosition - (siteLayoutManager?.findFirstVisibleItemPosition()?:0)
                    LogUtil.log("onScrolled n ----- $n")

                    if (n >= 0 && n < (siteRv?.childCount?:0)) {
                        val top = siteRv?.getChildAt(n)?.top
                        LogUtil.log("onScrolled top ----- $top")
                        siteRv?.scrollBy(0, top?:0)
                    }
                }

        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (needScrollToTarget && newState == RecyclerView.SCROLL_STATE_IDLE) {
                needScrollToTarget = false
                val n = pendingSitePosition - (siteLayoutManager?.findFirstVisibleItemPosition()?:0)
                LogUtil.log("onScrollStateChanged n ----- $n")

                if (n >= 0 && n < (siteRv?.childCount?:0)) {
                    val top = siteRv?.getChildAt(n)?.top
                    LogUtil.log("onScrollStateChanged top ----- $top")
                    siteRv?.scrollBy(0, top?:0)
                }
            }
        }
    }

}
