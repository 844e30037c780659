/*
 * Shows a full-screen search dialog that looks up points of interest by keyword within one city
 * and returns a chosen place only if it lies inside a service polygon. Each text change runs
 * doSearch, which queries MapHelper and, in its callback, fills the adapter and resultList,
 * switches between the list and the empty view, and reports the result count. A tapped row goes
 * through selectItem, which tests the point with isPointInPolygon before passing it to the
 * presenter. The arguments must be set before initListener and initView read them, and resultList
 * mirrors the adapter's list so that click positions index into it.
 */
package com.valsatro.monkeyking.mvpdialog.newaddressdialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.BizDistrictsBean
import com.valsatro.library.bean.LngLatBean
import com.valsatro.library.util.LocationHelper
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.MapHelper
import com.valsatro.library.util.SearchEvents
import com.valsatro.library.util.SensorsTracker
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.SearchAddressAdapter
import com.valsatro.monkeyking.mvpdialog.MVPDialogFragment
import com.valsatro.monkeyking.mvpdialog.newaddressdialog.AddressSearchContract.IAddressSearchView
import org.json.JSONObject

class AddressSearchDialogNew : MVPDialogFragment<AddressSearchPresenter>(), IAddressSearchView {

    companion object

    private var cancelView: View? = null
    private var searchEditText: EditText? = null
    private var clearView: View? = null
    private var recyclerView: EasyRecyclerView? = null
    private var emptyView: View? = null

    private var locationUtil: LocationHelper? = null
    private var adapter: SearchAddressAdapter? = null
    /**
     * POIs of the latest accepted search, in the same order as the adapter's list; it is cleared
     * at the start of each accepted callback.
     */
    private val resultList: ArrayList<PoiItem> = ArrayList()

    private var selectListener: OnSelectListener? = null
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Last text seen by onTextChanged, handed to the adapter and to both tracking events.
     */
    private var keyword = ""
    private var cityName: String? = null

    /**
     * Read from the "isTakeOrRturn" argument in initListener and passed unchanged to the
     * presenter's selectPoi.
     */
    private var takeOrReturn = false
    private var fromActivity: String? = null
    /**
     * Vertices of the service area polygon, replaced in initView by the RANGE_COLLECTION argument.
     */
    private var rangeCollection: ArrayList<LatLng> = ArrayList()

    override fun initListener() {
        // Falls back to false when there are no arguments or the key is absent.
        takeOrReturn = arguments?.getBoolean("isTakeOrRturn") ?: false

    }

    override fun createPresenter(): AddressSearchPresenter {
        return createPresenter4()
    }

    override fun onPoiSelected(poiItem: PoiItem) {
        val bean = BizDistrictsBean()
        bean.name = poiItem.title ?: ""
        // A missing coordinate becomes 0.0; LngLatBean takes longitude first, unlike the LatLng
        // built in selectItem.
        bean.location = LngLatBean(poiItem.latLonPoint?.longitude ?: 0.0, poiItem.latLonPoint?.latitude ?: 0.0)
        selectListener?.onSelect(bean)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val titleTv: TextView? = view?.findViewById<TextView>(R.id.title_tv)
        cancelView = view?.findViewById<TextView>(R.id.cancel_tv)
        searchEditText = view?.findViewById<EditText>(R.id.search_et)
        clearView = view?.findViewById<ImageView>(R.id.clear_iv)
        emptyView = view?.findViewById<LinearLayout>(R.id.empty_view)
        recyclerView = view?.findViewById<EasyRecyclerView>(R.id.address_list)

        cityName = arguments?.getString("CITY_NAME")
        fromActivity = arguments?.getString("FROM_ACTIVITY")
        // RANGE_COLLECTION must be present, because a null result cannot be cast to the non-null
        // list type and throws.
        rangeCollection = arguments?.getSerializable("RANGE_COLLECTION") as ArrayList<LatLng>
        titleTv?.text = cityName ?: ""

        val context = getContext()!!

        adapter = SearchAddressAdapter()
        recyclerView?.adapter = adapter

        // Focus here, together with SOFT_INPUT_STATE_ALWAYS_VISIBLE set in onActivityCreated,
        // brings up the keyboard; the manager is kept so dismiss can hide it again.
        searchEditText?.requestFocus()
        inputMethodManager = getContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    }

    override fun initEvent() {
        // One listener object serves as click listener, text watcher and item click listener.
        cancelView?.setOnClickListener(listener)
        searchEditText?.addTextChangedListener(listener)
        clearView?.setOnClickListener(listener)
        adapter?.setOnItemClickListener(listener)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_address_search
    }

    protected fun createPresenter4(): AddressSearchPresenter {
        val context = getContext()!!
        return AddressSearchPresenter(context, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The frameless transparent style is then overridden in onActivityCreated, where the
        // window exists, with a white background and a full-screen layout.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_Transparent)
        val context = getContext()!!
        locationUtil = LocationHelper(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    /**
     * Any exception from show, such as one thrown after the fragment manager has saved its state,
     * is dropped and the dialog simply stays hidden.
     */
    fun showDialog(supportFragmentManager: FragmentManager) {
        try {
            show(supportFragmentManager, "address_search")
        } catch (e: Exception) {
        }

    }

    override fun dismiss() {
        // The keyboard is hidden before dismissal using the edit text's window token, so it does
        // not stay open over the screen underneath.
        inputMethodManager?.hideSoftInputFromWindow(searchEditText?.windowToken, 0)
        try {
            super.dismiss()
        } catch (e: Exception) {
        }

    }

    /**
     * 搜索关键字
     * @param searchText 关键字
     */
    private fun doSearch(searchText: String) {
        // Empty text only hides the list; the empty view keeps whatever state it had.
        if (TextUtils.isEmpty(searchText)) {
            recyclerView?.setVisibility(View.GONE)
            return
        }
        val context = getContext()!!

        // A null city name searches with an empty city string.
        MapHelper(context).searchPoi(searchText, cityName
                ?: "", object : PoiSearch.OnPoiSearchListener {

            override fun onPoiSearched(poiResult: PoiResult?, resultCode: Int) {
                // Results for text that is no longer in the field are ignored.
                if (searchText != searchEditText?.text?.toString()) return
                resultList.clear()
                val poiList = poiResult?.pois
                // keyword is assigned in onTextChanged right after doSearch returns, so it holds
                // the typed text by the time this callback runs.
                adapter?.setKeyword(keyword)
                adapter?.setList(poiList)
                adapter?.notifyDataSetChanged()
                // No results shows the empty view in place of the list.
                if (adapter?.itemCount == 0 && !TextUtils.isEmpty(searchText)) {
                    recyclerView?.setVisibility(View.GONE)
                    emptyView?.setVisibility(View.VISIBLE)
                } else {
                    recyclerView?.setVisibility(View.VISIBLE)
                    emptyView?.setVisibility(View.GONE)
                }
                // resultList is filled only from a non-empty result, so positions stay aligned
                // with the adapter's rows.
                if (poiList != null && poiList.size > 0) {
                    resultList.addAll(poiList)
                }
                // A null result is not reported, while an empty list is reported with a count of
                // 0.
                poiList?.let { reportSearchResult(keyword, it.size) }
            }

            override fun onPoiItemSearched(item: PoiItem?, resultCode: Int) {

            }

        })
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.selectListener = listener
    }

    interface OnSelectListener {
        fun onSelect(bean: BizDistrictsBean)
    }

    /**
     * position comes from the adapter's item click and indexes resultList.
     */
    private fun selectItem(position: Int) {
        val itemData = resultList[position]
        trackKeywordSearch(keyword, position, itemData!!.title ?: "")
        if (itemData != null) {
            // LatLng takes latitude first; a missing coordinate becomes 0.0.
            val target = LatLng(itemData.latLonPoint?.latitude ?: 0.0, itemData.latLonPoint?.longitude
                    ?: 0.0)
            LogUtil.log("range==" + rangeCollection!!.toString())
            LogUtil.log("range==--" + target!!.toString())
            // Points inside or on the edge of the polygon go to the presenter; anything else shows
            // a toast saying the place is outside the home service range.
            if (isPointInPolygon(rangeCollection, target)) {
                (presenter as AddressSearchPresenter).selectPoi(itemData, takeOrReturn)
            } else {
                showToast("超出上门服务范围，请重新选择")
            }

        }

    }

    /**
     * Builds the search-result event with the city id from a new LocationHelper; any failure,
     * including JSON errors, is dropped.
     */
    fun reportSearchResult(keyword: String, num: Int) {
        try {
            val jo = JSONObject()
            val context = getContext()!!
            jo.put("pickup_city_id", LocationHelper(context).getCityId())
            jo.put("search_keyword", keyword)
            jo.put("result_num", num)
            SensorsTracker(context)
                    .trackSensorsData(SearchEvents.searchAddressEvent, jo)
        } catch (e: Exception) {

        }

    }

    /**
     * Only pickupAddress is sent with the event; keyword and position are not used.
     */
    fun trackKeywordSearch(keyword: String, position: Int, pickupAddress: String) {
        val context = getContext()!!
        SensorsTracker(context).trackEvent(SearchEvents.chooseSearchAddressEvent, pickupAddress)
    }

    private val listener = object : TextWatcher, View.OnClickListener, EasyRecyclerViewHolder.OnItemClickListener {
        override fun onItemClick(itemView: View, position: Int) {
            selectItem(position)
            LogUtil.log("runcheckOnsite")
        }

        override fun afterTextChanged(s: Editable?) {
        }

        // The clear button is shown only while there is text, and each change starts a new search.
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            clearView?.setVisibility(if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE)
            doSearch(text.toString())
            keyword = text.toString()
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onClick(v: View?) {
            when (v?.getId()) {
                R.id.cancel_tv -> dismiss()
                // Clearing the text fires onTextChanged again, which hides the clear button and,
                // through doSearch, the list.
                R.id.clear_iv -> (searchEditText as TextView).setText("")
            }
        }
    }

    /**
     * Ray casting: a point on a vertex or an edge counts as inside,
     * otherwise an odd number of edge crossings means inside.
     */
    fun isPointInPolygon(listPoint: List<LatLng>?, p: LatLng?): Boolean {
        // A null or empty polygon, or a null point, counts as outside.
        if (listPoint == null || listPoint.size == 0 || p == null) return false
        // Exact match with any vertex counts as inside before any ray is cast.
        for (i in listPoint.indices) if (p.longitude == listPoint[i].longitude && p.latitude == listPoint[i].latitude) return true

        var odd = false
        var n = listPoint.size
        for (i in 0 until n) {
            val p1 = listPoint[i]
            // The modulo closes the polygon, so with n = 4 the edge for i = 3 runs from the last
            // vertex back to vertex 0.
            val p2 = listPoint[(i + 1) % n]
            // Skipping edges with equal latitudes also keeps the division below from dividing by
            // zero.
            if (p1.latitude == p2.latitude)
                continue
            // Edges whose latitude span does not include p's latitude cannot be crossed by the ray
            // and are skipped.
            if (p.latitude < Math.min(p1.latitude, p2.latitude))
                continue
            if (p.latitude > Math.max(p1.latitude, p2.latitude))
                continue

            // This finds the edge's longitude at p's latitude. For example, p1 = (0, 0), p2 = (2, 4)
            // as (latitude, longitude) and p.latitude = 1 give 1 * 4 / 2 + 0 = 2.
            val longitude = (p.latitude - p1.latitude) * (p2.longitude - p1.longitude) / (p2.latitude - p1.latitude) + p1.longitude
            if (longitude == p.longitude)
                return true
            // Only crossings on the smaller-longitude side of the point are counted. An odd count
            // means inside, so with the example above, p.longitude = 3 toggles odd.
            if (longitude < p.longitude)
                odd = !odd

        }
        // After every edge is checked, odd holds whether the crossing count was odd.
        return odd
    }
}
