/*
 * Shows a two-pane picker: a left list of area names and a right list of sites grouped under one
 * title row per area, plus a search row that opens an address dialog. The host passes parameters
 * through initParams and data through setSites. setSites measures each site's distance from the
 * stored user location, builds nearby and non-OTHER groups from copies, flattens every group into
 * siteListData and binds both adapters. Tapping an area selects it, scrolls the site list so that
 * area's title row reaches the top, and centres the area in the left list. The site list's
 * decoration reports the current group back through onKeyIndexChange, while site taps go to the
 * host's SiteClickListener and are tracked.
 */
package com.valsatro.monkeyking.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.utils.DistanceUtil
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.activity.SiteListActivity
import com.valsatro.monkeyking.adapter.AreaAdapter
import com.valsatro.monkeyking.adapter.SiteAdapter
import com.valsatro.monkeyking.mvpactivity.bizdistrict.BizDistrictActivity
import com.valsatro.monkeyking.util.DistanceUtils
import com.valsatro.monkeyking.view.ItemDecoration
import com.valsatro.monkeyking.view.SearchAddressDialog
import com.ixvevik.sineo.library.base.BaseFragment
import com.valsatro.library.bean.LocationBean
import com.ixvevik.sineo.library.bean.SensorDataBean
import com.ixvevik.sineo.library.bean.SiteBean
import com.ixvevik.sineo.library.listeners.OnKeyIndexChangeListener
import com.ixvevik.sineo.library.util.ActivityTracker
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.library.util.LogUtil
import com.ixvevik.sineo.library.util.TrackingEvents
import com.ixvevik.sineo.library.widget.ClearEditText
import com.ixvevik.sineo.library.widget.SimpleItemDecoration

/**
 * 网点列表
 */
class SiteListFragment : BaseFragment(), View.OnClickListener, EasyRecyclerViewHolder.OnItemClickListener, OnKeyIndexChangeListener {
    /**
     * 城市名
     */
    private var cityName: String? = null

    /**
     * 城市ID
     */
    private var takeSiteId: String? = null

    /**
     * 取还车类型
     */
    private var fromType: Int = 0

    /**
     * 右侧栏控制滑动定位类
     */
    private var layoutManager: GridLayoutManager? = null

    /**
     * 区域适配器
     * 左侧 RecyclerView 滚动时用到，需要定位到某个下标
     */
    private var areaAdapter: AreaAdapter? = null

    /**
     * 左侧区域列表控制滑动定位类
     */
    private var areaLM: LinearLayoutManager? = null

    /**
     * 点击区域后跳过下一次左侧选中
     */
    private var skipNextAreaScroll = false

    /**
     * 左侧选中的区域下标
     */
    private var selectedAreaIndex: Int = 0

    /**
     * 右侧选中的下标
     */
    private var selectedSiteIndex: Int = 0

    /**
     * 网点列表分组标题装饰
     */
    private var siteDecoration: ItemDecoration? = null

    /**
     * 网点适配器
     */
    private var siteAdapter: SiteAdapter? = null

    /**
     * 是否需要滚动到目标下标
     */
    private var pendingScroll: Boolean = false

    /**
     * 页面操作监听
     */
    private var action: SiteClickListener? = null

    /**
     * 搜索地标类型
     */
    private var listType: String = ""

    /**
     * 页面操作监听
     */
    interface SiteClickListener {

        /**
         * 选择某一个网点
         */
        fun onSiteSelect(siteBean: SiteBean)

        /**
         * 选择某一显示地址
         */
        fun onPoiClick(poiInfo: PoiInfo)

        /**
         * 点击某一个网点
         */
        fun onSiteClick(siteBean: SiteBean)
    }

    /**
     * 区域列表
     */
    private val areaList = ArrayList<String>()

    /**
     * 按照区域的网点集合
     */
    private val siteGroupMap = HashMap<String, ArrayList<SiteBean>>()

    /**
     * 右侧网点列表已排序数据集合
     */
    private val siteListData = ArrayList<SiteBean>()

    /**
     * 选择地址事件监听
     */
    private val bizDistrictClickListener = object : BizDistrictActivity.BizDistrictClickListener {
        // Turns the address picked in the search dialog into a PoiInfo that holds only its name
        // and coordinates; a missing lat or lng becomes 0.0, and nothing is sent if no host
        // listener was set.
        override fun onItemClick(address: String, addressType: String, location: LocationBean) {
            action?.onPoiClick(PoiInfo().apply { name = address; this.location = LatLng(location.lat ?: 0.0, location.lng ?: 0.0) })
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        LogUtil.d("SiteListFragment ---- initViews")
    }

    private fun initToolbar(savedInstanceState: Bundle?) {
        LogUtil.d("SiteListFragment ---- initToolbar")
    }

    override fun initListener() {
        // The adapters are created in initData, so this must run after it, or the ?. calls below
        // attach nothing to them. Both adapters report to onItemClick, which tells them apart by
        // the clicked view's id.
        view!!.findViewById<TextView>(R.id.cancel)!!.setOnClickListener(this)
        areaAdapter?.setOnItemClickListener(this)
        siteAdapter?.setOnItemClickListener(this)
        view?.findViewById<EasyRecyclerView>(R.id.siteRv)?.addOnScrollListener(SiteScrollListener())

        // A tap reported through the adapter's own listener reaches the host as onSiteSelect,
        // while taps routed to onItemClick reach it as onSiteClick.
        siteAdapter?.setListener(object : SiteAdapter.SiteClickListener {
            override fun onSiteClick(siteBean: SiteBean) {
                action?.onSiteSelect(siteBean)
            }
        })

        // initData makes the box non-focusable, so a tap opens the site search dialog instead of
        // the keyboard; the picked address comes back through bizDistrictClickListener.
        view?.findViewById<ClearEditText>(R.id.searchBox)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SearchAddressDialog(mAppCompatActivity, "TYPE_SITE")
                        .build()
                        .setItemClickListener(bizDistrictClickListener)
                        .show()

            }
        })
    }

    override fun loadData() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Reads listType, so initParams has to set it before this runs; only the pickup and return
        // list types show the search row.
        view!!.findViewById<LinearLayout>(R.id.searchLayout)!!.visibility = when {
            listType == SiteListActivity.AreaNames.pickupListType() || listType == SiteListActivity.AreaNames.returnListType() -> View.VISIBLE
            else -> View.GONE
        }

        areaAdapter = AreaAdapter(mAppCompatActivity)
        areaLM = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<EasyRecyclerView>(R.id.areaRv)!!.layoutManager = areaLM
        view!!.findViewById<EasyRecyclerView>(R.id.areaRv)!!.addItemDecoration(SimpleItemDecoration(activity, R.color.color_0))

        // The decoration gets the same siteListData instance that setSites fills later, and
        // setSites hands it the list again after each rebuild.
        siteDecoration = ItemDecoration(mAppCompatActivity, siteListData)

        siteAdapter = SiteAdapter(mAppCompatActivity)
        // A single-column grid; this manager's first and last visible positions drive
        // smoothMoveToPosition and the pending-scroll adjustment.
        layoutManager = GridLayoutManager(activity, 1)
        view!!.findViewById<EasyRecyclerView>(R.id.siteRv)!!.layoutManager = layoutManager
        view?.findViewById<ClearEditText>(R.id.searchBox)?.isFocusable = false
        view?.findViewById<ClearEditText>(R.id.searchBox)?.isFocusableInTouchMode = false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel -> hideSearchBox()
        }
    }

    /**
     * 关闭搜索
     */
    private fun hideSearchBox() {
        // Focus moves to the search row container first, so the edit box has lost it before its
        // text is cleared.
        view!!.findViewById<LinearLayout>(R.id.searchLayout)!!.isFocusable = true
        view!!.findViewById<LinearLayout>(R.id.searchLayout)!!.isFocusableInTouchMode = true
        view!!.findViewById<LinearLayout>(R.id.searchLayout)!!.requestFocus()
        view!!.findViewById<LinearLayout>(R.id.searchLayout)!!.findFocus()
        // 清空搜索
        view?.findViewById<ClearEditText>(R.id.searchBox)?.setText(null)
        // From here on this local view shadows the fragment's view property: it is the activity's
        // focused view, whose window token is needed to hide the keyboard; if nothing has focus,
        // the keyboard is left as it is.
        val view = mAppCompatActivity.currentFocus
        view?.clearFocus()
        val inputmanger = mAppCompatActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (view != null && inputmanger.isActive) {
            inputmanger.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * 区域列表和网点列表item点击
     */
    override fun onItemClick(v: View?, position: Int) {
        when (v?.id) {
            R.id.areaLayout -> {
                LogUtil.d("area list onItemClick ----- $position")
                // Lets the next onKeyIndexChange with checked false, raised as the site list
                // scrolls to this area, leave the tapped row selected; setChecked clears the flag
                // after one such call.
                skipNextAreaScroll = true
                // 点击的区域选中
                selectedAreaIndex = position
                // selectedAreaIndex is what setChecked hands to ItemDecoration.setKeyIndex, so it
                // must be set before this call.
                setChecked(position, true)
            }
            R.id.siteLayout -> {
                // Nothing is sent or tracked when the adapter returns no item for the position.
                val itemData = siteAdapter?.getItem(position) as SiteBean?
                if (itemData != null) {
                    action?.onSiteClick(itemData)
                    // 点击网点事件
                    trackSiteClick(position - 1, "", itemData.area, itemData.siteid)
                }
            }
            else -> {
            }
        }
    }

    /**
     * 点击网点事件
     *
     * @param sortNum 网点位置
     * @param pickupAddress 搜索取车地址
     * @param area 网点区域/附近网点
     * @param siteId 网点id
     */
    private fun trackSiteClick(sortNum: Int, pickupAddress: String, area: String?, siteId: String?) {
        // 搜索 = 取车地址 + 网点id + 城市id + 是否附近网点
        val searchPart = SensorDataBean.SearchPart()
        // From this screen the pickup address is always empty. is_nearby is true only for beans
        // whose area setSites rewrote to the nearby name, so a close site tapped inside its own
        // area counts as not nearby.
        searchPart.pickup_address = pickupAddress
        searchPart.pickup_site_id = siteId
        searchPart.isIs_nearby = (area == SiteListActivity.AreaNames.nearbyArea())
        searchPart.pickup_city_id = UserLocationUtil(mAppCompatActivity).selectCityId
        ActivityTracker.setSearchPart(context, searchPart.toString())

        // 点击网点
        val info = ActivityTracker.getCommonProperties(context, true, false)
        info.put("sort_num", sortNum + 1)
        ActivityTracker.track(TrackingEvents.CLICK_SITE, info)
    }

    /**
     * 区域列表item选中
     */
    override fun onKeyIndexChange(position: Int, checked: Boolean) {
        // The decoration registered in setSites calls this with the group currently shown; it only
        // forwards to setChecked.
        setChecked(position, checked)
    }

    /**
     * 设置搜索条件
     */
    fun initParams(flag: String?, takeSiteId: String?, returnCity: String?, fromType: Int) {
        // A null flag becomes the text "null" through toString().
        this.listType = flag.toString()
        this.cityName = returnCity
        this.takeSiteId = takeSiteId
        this.fromType = fromType
    }

    /** The host switched the city; its new sites follow through setSites. */
    fun changeCity(city: String?) {
        this.cityName = city
    }

    /**
     * 设置网点列表
     *
     * @param siteList 网点列表
     */
    @Throws(Exception::class)
    fun setSites(siteList: ArrayList<SiteBean>?) {
        // Each call rebuilds the grouping from nothing, so the three collections are cleared
        // before anything is added.
        areaList.clear()
        siteGroupMap.clear()
        siteListData.clear()
        // view!! throws unless the fragment's view exists, so setSites may only be called while it
        // does.
        hideSearchBox()
        showContentViews()
        if (siteList != null) {
            // 附近网点数据(距离不超过5000米)
            var nearbySiteData = ArrayList<SiteBean>()
            // 分类不是 OTHER 的网点
            var elseSiteMap = ArrayList<SiteBean>()
            // 遍历网点
            siteList.forEach {
                // 区域
                val areaName = it.area
                val category = it.category

                // 计算距离
                val latitude = if (it.location?.lat == null) 0.0 else it.location?.lat
                val longitude = if (it.location?.lng == null) 0.0 else it.location?.lng
                val source = LatLng(latitude!!, longitude!!)
                val cityPreference = UserLocationUtil(mAppCompatActivity)
                val shouji = cityPreference.selectLocation
                val shoujiLat = shouji.lat ?: 0.0
                val shoujiLng = shouji.lng ?: 0.0
                val target = LatLng(shoujiLat, shoujiLng)
                // DistanceUtil gives metres; the value is truncated to an Int and stored on the
                // original bean before the copies below are made.
                val distance = DistanceUtil.getDistance(source, target).toInt()

                // 设置距离
                it.distance = distance

                // 如果是附近网点
                if (distance <= 5000) {
                    // A copy is grouped rather than the original, because the same site also stays
                    // in its own area and maybe the non-OTHER group, and each group writes its own
                    // area, key_index and itemType onto its beans.
                    val newIt = it.deepCopy() as SiteBean
                    newIt.area = SiteListActivity.AreaNames.nearbyArea()
                    nearbySiteData.add(newIt)
                }

                // 分类不是 OTHER 的网点添加到其他网点列表
                if (!category.equals("OTHER", true)) {
                    val newIt = it.deepCopy() as SiteBean
                    newIt.area = SiteListActivity.AreaNames.otherArea()
                    elseSiteMap.add(newIt)
                }

                // 如果区域集合不存在，添加
                if ("$areaName" !in areaList) areaList.add("$areaName")
                // 添加到对应的区域下
                addSiteToArea(siteGroupMap, "$areaName", it)
            }

            // Only the nearby group is sorted; every other group keeps the input order.
            DistanceUtils.sortByDistance(nearbySiteData)
            LogUtil.d("nearbySiteList" + nearbySiteData.toString())

            // 添加其他网点
            if (elseSiteMap.size > 0) {
                siteGroupMap[SiteListActivity.AreaNames.otherArea()] = elseSiteMap
                areaList.add(0, SiteListActivity.AreaNames.otherArea())
            }

            // 添加附近网点
            if (nearbySiteData.size > 0) {
                siteGroupMap[SiteListActivity.AreaNames.nearbyArea()] = nearbySiteData
                areaList.add(0, SiteListActivity.AreaNames.nearbyArea())
            }

            // 按区域构建分组后的网点列表
            for ((areaIndex, area) in areaList.withIndex()) {
                val siteList = siteGroupMap[area]
                // 构建区域标题
                val siteBean = SiteBean()
                siteBean.key_index = areaIndex
                siteBean.itemType = SiteBean.TYPE_TITLE
                siteBean.name = area
                siteBean.area = area
                siteListData.add(siteBean)
                siteList?.forEachIndexed { index, bean ->
                    bean.key_index = areaIndex
                    // Only beans in the nearby group are marked to show a distance.
                    if (area == SiteListActivity.AreaNames.nearbyArea()) {
                        bean.itemType = SiteBean.TYPE_DISTANCE
                    } else {
                        bean.itemType = SiteBean.TYPE_NO_DISTANCE
                    }
                    siteListData.add(bean)
                }
            }
        }
        // 设置区域adapter
        areaAdapter?.setList(areaList)
        view!!.findViewById<EasyRecyclerView>(R.id.areaRv)!!.adapter = areaAdapter
        siteDecoration?.setData(siteListData)
        // The decoration reports group changes back to onKeyIndexChange.
        siteDecoration?.setListener(this)
        // Removing before adding keeps repeated setSites calls from stacking the same decoration
        // on the list.
        view?.findViewById<EasyRecyclerView>(R.id.siteRv)?.removeItemDecoration(siteDecoration!!)
        view?.findViewById<EasyRecyclerView>(R.id.siteRv)?.addItemDecoration(siteDecoration!!)
        // 设置网点adapter
        siteAdapter?.setList(siteListData)
        view?.findViewById<EasyRecyclerView>(R.id.siteRv)?.adapter = siteAdapter
        val siteRv = view!!.findViewById<EasyRecyclerView>(R.id.siteRv)
        LogUtil.d("siteRv" + siteRv?.width)
    }

    /**
     * 将网点添加到对应的区域
     *
     * @param siteGroupMap 按照区域的网点集合
     * @param areaName 区域名称
     * @param siteBean 网点
     */
    private fun addSiteToArea(siteGroupMap: HashMap<String, ArrayList<SiteBean>>, areaName: String, siteBean: SiteBean) {
        // 如果区域名称不包含
        if (!siteGroupMap.containsKey(areaName)) {
            // 创建对应的key
            val temp = ArrayList<SiteBean>()
            // An area's first site creates its list; later sites of that area are appended in
            // input order in the else branch.
            temp.add(siteBean)
            siteGroupMap[areaName] = temp
        } else {
            val info = siteGroupMap[areaName]
            info?.let {
                it.add(siteBean)
                siteGroupMap[areaName] = it
            }
        }
    }

    /**
     * Called with checked true after an area tap and with false from onKeyIndexChange. The true
     * path selects the area, scrolls the site list to its title and sets the decoration's key from
     * selectedAreaIndex; the false path updates the selection, unless one skip is pending, and the
     * key. Both paths end by centring the area in the left list.
     */
    private fun setChecked(position: Int, checked: Boolean) {
        LogUtil.d("setChecked position ----- $position")
        // 如果需要选中
        if (checked) {
            // 左侧mAdapter选中对应的item
            areaAdapter?.setSelectedPosition(position)
            // 传入position的对应的区域与右侧的下标关系，右侧列表滚动到对应的下标
            moveToSite(countItemsBefore(siteGroupMap, areaList, position))
            // 选中点相对RecyclerView顶部的偏移量
            ItemDecoration.setKeyIndex(selectedAreaIndex)
        } else {
            // Uses up the single skip set by an area tap, so the tapped area stays selected.
            if (skipNextAreaScroll) {
                skipNextAreaScroll = false
            } else {
                // 左侧mAdapter选中对应的item
                areaAdapter?.setSelectedPosition(position)
            }
            // 选中点相对RecyclerView顶部的偏移量
            ItemDecoration.setKeyIndex(position)
        }
        // 左侧列表置顶到对应的下标
        scrollAreaToPosition(position)
    }

    /**
     * 左侧列表滚动到对应的下标
     */
    private fun scrollAreaToPosition(startIndex: Int) {
        //得到当前显示的第一个item的位置
        val firstPosition = areaLM?.findFirstVisibleItemPosition() ?: 0
        // 计算当前可见区域的上下位置距离传入position的距离
        val index = startIndex - firstPosition
        //获取要置顶的卡片距离顶部的距离，滑动改变值
        val child = view!!.findViewById<EasyRecyclerView>(R.id.areaRv)!!.getChildAt(index)
        // getChildAt takes an index among attached children, hence the subtraction of the first
        // visible position; an area off screen gives null and the list stays put. Scrolling by top
        // minus half the height brings the row's top to the middle: top 600 in an 800-high list
        // scrolls by 200.
        if (child != null) {
            val scrollLength = child.top - view!!.findViewById<EasyRecyclerView>(R.id.areaRv)!!.height / 2
            //滑动到指定的位置
            view!!.findViewById<EasyRecyclerView>(R.id.areaRv)!!.scrollBy(0, scrollLength)
        }
    }

    /**
     * 移动网点列表到指定的位置
     */
    private fun moveToSite(n: Int) {
        // 记录选中的区域
        selectedSiteIndex = n
        // 停止滚动
        view?.findViewById<EasyRecyclerView>(R.id.siteRv)?.stopScroll()
        // Runs after stopScroll, so an ongoing fling cannot carry the list past the target;
        // selectedSiteIndex is kept for the pending adjustment in SiteScrollListener.
        smoothMoveToPosition(n)
    }

    /**
     * 移动网点列表到指定的位置
     */
    private fun smoothMoveToPosition(n: Int) {
        LogUtil.d("smoothMoveToPosition --- $n")
        //得到当前显示的第一个和最后一个item的位置
        val firstItem = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastItem = layoutManager?.findLastVisibleItemPosition() ?: 0
        LogUtil.d("first --- $firstItem ----- lastItem --- $lastItem")
        // Three cases by where n lies against the visible range. Example with first 4 and last 9:
        // n 2 jumps straight to the top, n 7 scrolls by the top of child 3, and n 15 needs the
        // second step.
        if (n <= firstItem) {
            LogUtil.d("n <= firstItem")
            view?.findViewById<EasyRecyclerView>(R.id.siteRv)?.scrollToPosition(n)
        } else if (n <= lastItem) {
            LogUtil.d("n <= lastItem")
            //获取要置顶的卡片距离顶部的距离，滑动改变值
            val top = view?.findViewById<EasyRecyclerView>(R.id.siteRv)?.getChildAt(n - firstItem)?.top
            view?.findViewById<EasyRecyclerView>(R.id.siteRv)?.scrollBy(0, top ?: 0)
        } else {
            LogUtil.d("else")
            //如果要跳转的位置在最后一个可见项之后，则scrollToPosition跳转之后再次处理滚动
            view?.findViewById<EasyRecyclerView>(R.id.siteRv)?.scrollToPosition(n)
            pendingScroll = true
        }
    }

    /**
     * 计算指定position前多少个元素
     * 每个区域占 1 个标题 + 该区域的网点数
     *
     * @param map   数据集合
     * @param keys  key键
     * @param index key键中下标
     */
    private fun countItemsBefore(map: HashMap<String, ArrayList<SiteBean>>, keys: List<String>, index: Int): Int {
        // Adds one title row plus the site count for each area before index, which gives the flat
        // position of that area's title in siteListData. Example: nearby with 3 sites and other
        // with 5, index 2 gives (1+3)+(1+5) = 10. index must not exceed keys.size, and an area
        // missing from the map counts only its title.
        var count = 0
        for (i in 0 until index) {
            val siteList = map[keys[i]]
            count += 1 + (siteList?.size ?: 0)
        }
        return count
    }

    private fun showContentViews() {
        // Runs at the start of every setSites, so the cancel button is hidden whenever new sites
        // arrive.
        view!!.findViewById<EasyRecyclerView>(R.id.areaRv)!!.visibility = View.VISIBLE
        view!!.findViewById<EasyRecyclerView>(R.id.siteRv)!!.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.cancel)!!.visibility = View.GONE
    }

    fun setOnSiteClickListener(listener: SiteClickListener?) {
        // Replaces any earlier host listener; null stops all callbacks to the host.
        this.action = listener
    }

    /**
     * 网点列表滚动监听
     */
    private inner class SiteScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Completes the jump begun by smoothMoveToPosition's last case once the list settles.
            // The flag is cleared first because the scrollBy below fires onScrolled again, which
            // would otherwise repeat the adjustment.
            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendingScroll = false
                val startIndex = selectedSiteIndex - (layoutManager?.findFirstVisibleItemPosition() ?: 0)
                LogUtil.d("onScrollStateChanged n ----- $startIndex")
                // The bounds check skips the adjustment while the target row is still not
                // attached.
                if (startIndex >= 0 && startIndex < (view?.findViewById<EasyRecyclerView>(R.id.siteRv)?.childCount ?: 0)) {
                    //获取要置顶的卡片距离顶部的距离，滑动改变值
                    val top = view?.findViewById<EasyRecyclerView>(R.id.siteRv)?.getChildAt(startIndex)?.top
                    LogUtil.d("onScrollStateChanged top ----- $top")
                    view?.findViewById<EasyRecyclerView>(R.id.siteRv)?.scrollBy(0, top ?: 0)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The same adjustment as onScrollStateChanged; whichever callback sees pendingScroll
            // first does it and clears the flag, so it runs once per jump. Example:
            // selectedSiteIndex 15 with first visible 12 scrolls by the top of child 3.
            if (pendingScroll) {
                pendingScroll = false
                val startIndex = selectedSiteIndex - (layoutManager?.findFirstVisibleItemPosition() ?: 0)
                LogUtil.d("onScrolled n ----- $startIndex")
                if (startIndex >= 0 && startIndex < (view?.findViewById<EasyRecyclerView>(R.id.siteRv)?.childCount ?: 0)) {
                    //获取要置顶的卡片距离顶部的距离，滑动改变值
                    val top = view?.findViewById<EasyRecyclerView>(R.id.siteRv)?.getChildAt(startIndex)?.top
                    LogUtil.d("onScrolled top ----- $top")
                    view?.findViewById<EasyRecyclerView>(R.id.siteRv)?.scrollBy(0, top ?: 0)
                }
            }
        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_site_list

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
