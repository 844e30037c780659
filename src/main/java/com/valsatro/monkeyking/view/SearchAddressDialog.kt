/*
 * Shows a full-screen dialog where each keystroke sends a city-scoped place search through a
 * PoiSearch made by PoiSearchUtil, then lists the places returned. Results arrive later in
 * poiListener. It keeps only places whose city contains the user's selected city name and stores
 * them in shownPois. It then gives the adapter AMap PoiItems built from that same list in the same
 * order, so a clicked position indexes shownPois directly. A pick goes to the
 * BizDistrictClickListener and is logged through ActivityTracker. build() must run before show();
 * dismissing destroys the PoiSearch, and show() creates a new one.
 */
package com.valsatro.monkeyking.view

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.SearchAddressAdapter
import com.valsatro.monkeyking.mvpactivity.bizdistrict.BizDistrictActivity
import com.valsatro.library.bean.LocationBean
import com.ixvevik.sineo.library.util.ActivityTracker
import com.valsatro.library.util.UserLocationUtil
import com.ixvevik.sineo.library.util.ListUtil
import com.valsatro.library.util.LogUtil
import com.ixvevik.sineo.library.util.PoiSearchUtil
import com.valsatro.library.util.SearchEvents
import com.ixvevik.sineo.library.widget.ClearEditText
import com.ixvevik.sineo.library.widget.ResultDataView
import org.json.JSONObject

/**
 * 搜索地址提示框
 */
class SearchAddressDialog(private val context: Context, private val searchType: String) : TextWatcher, View.OnClickListener, EasyRecyclerViewHolder.OnItemClickListener {
    private var dialog: Dialog? = null
    private var searchEditText: ClearEditText? = null
    private var recyclerView: EasyRecyclerView? = null
    private var adapter: SearchAddressAdapter? = null
    private var poiSearch: PoiSearch? = null
    /** the places the list shows (the list adapter draws AMap PoiItems made from them) */
    private var shownPois: List<PoiInfo> = ArrayList()
    private var itemClickListener: BizDistrictActivity.BizDistrictClickListener? = null
    private val display: Display
    private var noDataView: ResultDataView? = null
    /**
     * Last text seen in onTextChanged; it is sent as search_keyword when a place is picked.
     */
    private var keyword = ""
    /**
     * Set in afterTextChanged, which runs after onTextChanged for the same edit, so a search
     * response that arrives after the field was cleared finds true and is dropped.
     */
    private var keywordEmpty = true

    // 百度地图搜索监听器
    private val poiListener = object : OnGetPoiSearchResultListener {
        // Runs for each searchInCity response; responses are not matched to the keyword that sent
        // them, so whichever arrives last fills the list.
        override fun onGetPoiResult(result: PoiResult?) {
            when {
                // With an empty field, the list and the no-data view stay hidden as hideResults
                // left them. Error codes other than NO_ERROR change nothing.
                keywordEmpty -> return
                // A null result or RESULT_NOT_FOUND swaps the list for the no-data view; the
                // list's earlier items are hidden, not cleared.
                result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND -> setNoDataVisible(true)
                else -> if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    val poiInfoList: List<PoiInfo>? = result.allPoi
                    // A successful response with no place list leaves the current view as it was.
                    if (poiInfoList == null) {
                        LogUtil.d("poiInfoList == null")
                        return
                    }
                    val poiInfoListTemp = ArrayList<PoiInfo>()
                    for (poiInfo in poiInfoList) {
                        LogUtil.d("poiInfo.address = " + poiInfo.address
                                + " ; poiInfo.city = "
                                + poiInfo.city + "; poiInfo.name = " + poiInfo.name)
                        val city = poiInfo.city
                        // Keeps a place when its city contains the selected city name, e.g. a
                        // selected name "Beijing" keeps a place whose city is "Beijing City";
                        // selectCityName must be non-null here because of the !!.
                        if (city.contains(UserLocationUtil(context).selectCityName!!)) {
                            poiInfoListTemp.add(poiInfo)
                        }
                    }
                    // An empty filtered list shows the no-data view even when the search found
                    // places in other cities.
                    setNoDataVisible(ListUtil.isEmpty(poiInfoListTemp))
                    shownPois = poiInfoListTemp
                    // Each kept place becomes a PoiItem with 0.0 for latitude and longitude when
                    // its location is missing; LatLonPoint takes latitude first.
                    adapter?.setList(poiInfoListTemp.map { PoiItem(it.name, it.address, LatLonPoint(it.location?.latitude ?: 0.0, it.location?.longitude ?: 0.0)) })
                    recyclerView?.adapter = adapter
                }
            }
        }

        override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {

        }

        override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult) {

        }
    }

    init {
        display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    }

    fun setItemClickListener(itemClickListener: BizDistrictActivity.BizDistrictClickListener): SearchAddressDialog {
        this.itemClickListener = itemClickListener
        return this
    }

    /**
     * Destroys any PoiSearch from an earlier build so only one search bound to poiListener stays
     * alive, then inflates the layout and wires the field, list and back button to this object.
     * Only the two known searchType values set a hint; any other value leaves it empty.
     */
    fun build(): SearchAddressDialog {
        poiSearch?.destroy()
        poiSearch = PoiSearchUtil.createPoiSearch(poiListener)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_search_info, null)
        val dialogView = view.findViewById<View>(R.id.dialog_view) as LinearLayout
        (view.findViewById<View>(R.id.back) as ImageView).setOnClickListener(this)
        searchEditText = view.findViewById<View>(R.id.search_text) as ClearEditText
        var hint = ""
        if ("TYPE_BIZ_DISTRICT" == searchType) {
            hint = "输入机场/商圈/路口等"
        } else if ("TYPE_SITE" == searchType) {
            hint = "输入地址寻找周边网点"
        }
        searchEditText?.hint = hint
        searchEditText?.addTextChangedListener(this)
        noDataView = view.findViewById<View>(R.id.noData) as ResultDataView
        noDataView?.setEmptyData(R.mipmap.ic_none_search_info, "", "没有找到您搜索的地址", "")
        recyclerView = view.findViewById<View>(R.id.recycler_view) as EasyRecyclerView
        adapter = SearchAddressAdapter()
        adapter?.setOnItemClickListener(this)
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog?.setContentView(view)
        // Dismissing frees the search object and nulls it, which is what lets show() rebuild it
        // when the dialog is shown again.
        dialog?.setOnDismissListener {
            poiSearch?.destroy()
            poiSearch = null
        }
        //将alert的宽度设置为手机屏幕的宽度
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        return this
    }

    fun show() {
        try {
            // Recreates the search after a dismissal nulled it; if build() was never called,
            // dialog!! throws, the exception is swallowed and nothing appears.
            if (poiSearch == null) poiSearch = PoiSearchUtil.createPoiSearch(poiListener)
            dialog!!.show()
        } catch (ignored: Exception) {
        }

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * An emptied field hides both the list and the no-data view and sends no search; any other
     * text starts a new city search built from the raw text and the context.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        keyword = s.toString()
        LogUtil.d("searchKeyWord = $keyword")
        if (TextUtils.isEmpty(keyword)) {
            hideResults()
            return
        }
        poiSearch?.searchInCity(PoiSearchUtil.buildCitySearchOption(s, context))
    }

    override fun afterTextChanged(s: Editable) {
        keywordEmpty = s.isEmpty()
    }

    override fun onItemClick(view: View, position: Int) {
        when (view.id) {
        //搜索地址item
            R.id.search_address_main_view -> {
                // getOrNull returns null for a position outside shownPois, so such a click does
                // nothing.
                val poiInfo = shownPois.getOrNull(position)
                if (poiInfo != null) {
                    // Passes the place name, an empty second argument and a LocationBean built
                    // from longitude then latitude, with 0.0 for a missing location.
                    itemClickListener?.onItemClick(poiInfo.name, "", LocationBean(poiInfo.location?.longitude ?: 0.0, poiInfo.location?.latitude ?: 0.0))
                    trackAddressSelected(poiInfo, position)
                }
            }
        }
    }

    /**
     * Records the pick with the current keyword and a one-based rank, e.g. position 0 is sent as
     * sort_num 1; is_nearby is always 0 here. Any exception from the JSON puts or the tracker is
     * swallowed, so tracking cannot interrupt the pick.
     */
    private fun trackAddressSelected(poiInfo: PoiInfo, position: Int) {
        try {
            //选择地点
            val cityPreference = UserLocationUtil(context)
            val addressObj = JSONObject().apply {
                put("entrance", "选择地点")//入口
                put("search_keyword", keyword)//用户输入
                put("sort_num", position + 1)//排序（序号）
                put("is_nearby", 0)//是否为周边网点（是-1，否-0）
                put("address_type", "")//地址标签
                put("pickup_city_id", cityPreference.selectCityId)//城市id
                put("pickup_site_id", "")//网点id（选择周边网点下发）
                put("pickup_address", poiInfo.name)//取车地址
            }
            ActivityTracker.track(SearchEvents.searchAddressEvent, addressObj)
        } catch (e: Exception) {
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
        //返回
            R.id.back -> {
                try {
                    // Dismissing fires the dismiss listener set in build(), which destroys the
                    // PoiSearch.
                    dialog!!.dismiss()
                } catch (ignored: Exception) {
                }

            }
        }
    }

    /**
     * Shows exactly one of the list and the no-data view; in this class only hideResults hides
     * both.
     */
    private fun setNoDataVisible(isVisible: Boolean) {
        recyclerView?.visibility = if (isVisible) View.GONE else View.VISIBLE
        noDataView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // 关键字清空时同时隐藏结果列表和无数据提示
    private fun hideResults() {
        recyclerView?.visibility = View.GONE
        noDataView?.visibility = View.GONE
    }

    companion object
}
