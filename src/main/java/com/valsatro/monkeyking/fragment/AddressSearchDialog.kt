/*
 * Presents a full-screen address search in which each edit of the text field runs a POI keyword
 * search within the city passed in the arguments. The results fill a SearchAddressAdapter or, when
 * none come back, an empty-state view. One inner Listener object handles text changes, the clear
 * and cancel clicks and row taps, so all user input passes through it. The keyword field records
 * the latest text so that late callbacks for older text can be dropped, while resultItems mirrors
 * the shown rows so a tapped position maps back to a PoiItem. A tapped row becomes a
 * BizDistrictsBean handed to the OnSelectListener, and searches and selections are also reported
 * as analytics events.
 */
package com.valsatro.monkeyking.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.BizDistrictsBean
import com.valsatro.library.bean.LngLatBean
import com.valsatro.library.util.LocationHelper
import com.valsatro.library.util.MapHelper
import com.valsatro.library.util.SearchEvents
import com.valsatro.library.util.SensorsTracker
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.SearchAddressAdapter
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.json.JSONObject

@NBSInstrumented
class AddressSearchDialog : DialogFragment() {

    private var cancelView: View? = null
    private var clearView: View? = null
    private var searchEditText: EditText? = null
    private var emptyView: View? = null
    private var resultList: EasyRecyclerView? = null
    private var adapter: SearchAddressAdapter? = null
    /**
     * Holds a copy of the current result rows. onItemClick reads it by adapter position, so it
     * must be refilled from the same list that is given to the adapter.
     */
    private val resultItems = ArrayList<PoiItem>()
    private var selectListener: OnSelectListener? = null
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Holds the latest text of the search field, set in onTextChanged right after the search for
     * that text is started.
     */
    private var keyword = ""
    /**
     * This city is passed to MapHelper.searchPoi; an empty string is sent when the argument is
     * absent.
     */
    private var cityName: String? = null
    private var fromActivity: String? = null
    /**
     * A single handler object that bindListeners registers for every input.
     */
    private val listener: Listener = Listener()
    private var locationUtil: LocationHelper? = null
    private var cache: HashMap<*, *>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_Transparent)
        // context!! throws if the fragment is not attached; onCreate runs after attachment.
        locationUtil = LocationHelper(context!!)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,
                "com.valsatro.monkeyking.fragment.AddressSearchDialog", container)
        val view = inflater.inflate(R.layout.dialog_address_search, container)
        initViews(view)
        bindListeners()
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,
                "com.valsatro.monkeyking.fragment.AddressSearchDialog")
        return view
    }

    private fun initViews(view: View) {
        val cityNameTv = view.findViewById(R.id.city_name_tv) as TextView?
        cancelView = view.findViewById(R.id.cancel_tv)
        searchEditText = view.findViewById(R.id.search_et) as EditText?
        clearView = view.findViewById(R.id.clear_iv)
        emptyView = view.findViewById(R.id.empty_ll)
        resultList = view.findViewById(R.id.result_list) as EasyRecyclerView?
        cityName = arguments?.getString("CITY_NAME")
        fromActivity = arguments?.getString("FROM_ACTIVITY")
        cityNameTv?.text = cityName ?: ""
        adapter = SearchAddressAdapter()
        resultList?.setAdapter(adapter)
        searchEditText?.requestFocus()
        inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    }

    /**
     * Must run after initViews, because it registers on the views and adapter that initViews
     * creates. With null references, the safe calls register nothing.
     */
    private fun bindListeners() {
        cancelView?.setOnClickListener(listener)
        searchEditText?.addTextChangedListener(listener)
        clearView?.setOnClickListener(listener)
        adapter?.setOnItemClickListener(listener)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Fills the screen with a white window and asks for the soft keyboard to stay visible, so
        // the focused search field can be typed into at once.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        dialog?.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }


    /**
     * Any exception from show is ignored silently, so the dialog may simply not appear.
     */
    fun showDialog(fm: FragmentManager) {
        try {
            show(fm, "address_search")
        } catch (e: Exception) {
        }
    }

    override fun dismiss() {
        // The keyboard is hidden first, while the edit text still has a window token. Errors from
        // the superclass dismiss are swallowed.
        inputMethodManager?.hideSoftInputFromWindow(searchEditText?.windowToken, 0)
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
    }

    private fun searchPoi(keyword: String) {
        // Empty text hides the list and skips the search, leaving the empty view and resultItems
        // as they were.
        if (TextUtils.isEmpty(keyword)) {
            resultList?.visibility = View.GONE
            return
        }
        // A new MapHelper is built for every search, and it needs an attached context.
        val poiSearchUtil = MapHelper(context!!)
        poiSearchUtil.searchPoi(keyword, cityName ?: "", object : PoiSearch.OnPoiSearchListener {
            // Example: typing "ca" then "caf" starts two searches and leaves keyword at "caf".
            // When the "ca" callback arrives, its captured keyword differs, and it returns without
            // touching the list.
            override fun onPoiSearched(poiResult: PoiResult?, i: Int) {
                // Results for a keyword that is no longer the current text are ignored.
                if (keyword != this@AddressSearchDialog.keyword) return
                resultItems.clear()
                val pois = poiResult?.pois
                adapter?.setKeyword(this@AddressSearchDialog.keyword)
                adapter?.setList(pois)
                adapter?.notifyDataSetChanged()
                // Zero adapter rows for non-empty text shows the empty view instead of the list;
                // any rows show the list and hide the empty view.
                if (adapter?.itemCount == 0 && !TextUtils.isEmpty(keyword)) {
                    resultList?.visibility = View.GONE
                    emptyView?.visibility = View.VISIBLE
                } else {
                    resultList?.visibility = View.VISIBLE
                    emptyView?.visibility = View.GONE
                }
                // resultItems is cleared above and refilled only from a non-empty result, so a
                // null or empty result leaves it empty.
                if (pois != null && pois.size > 0) {
                    resultItems.addAll(pois)
                }
                // Only non-null results are recorded, together with their row count.
                if (pois != null) recordSearch(this@AddressSearchDialog.keyword, pois.size)
            }

            override fun onPoiItemSearched(poiItem: PoiItem?, i: Int) {

            }
        })
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.selectListener = listener
    }

    /**
     * Sends the city id, keyword and result count as one search event; any failure, including a
     * missing context, is dropped.
     */
    fun recordSearch(keyword: String, count: Int) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("pickup_city_id", LocationHelper(context!!).getCityId())
            jsonObject.put("search_keyword", keyword)
            jsonObject.put("result_num", count)
            val sensorHelper = SensorsTracker(context!!)
            sensorHelper.trackSensorsData(SearchEvents.searchAddressEvent, jsonObject)
        } catch (e: Exception) {
        }

    }

    /**
     * Sends the chosen address title as the selection event.
     */
    fun trackKeywordSelect(keyword: String, index: Int, pickupAddress: String) {
        val sensorHelper = SensorsTracker(context!!)
        sensorHelper.trackEvent(SearchEvents.chooseSearchAddressEvent, pickupAddress)
    }

    /**
     * Receives the place picked from the results, with its title as the name and its coordinates
     * as the location.
     */
    interface OnSelectListener {
        fun onSelect(bizDistrictsBean: BizDistrictsBean)
    }

    /**
     * Handles text edits, the clear and cancel clicks and row taps for the dialog, reading and
     * writing the outer fields.
     */
    @NBSInstrumented
    private inner class Listener : TextWatcher, View.OnClickListener, EasyRecyclerViewHolder.OnItemClickListener {

        override fun onItemClick(convertView: View?, position: Int) {
            // The position is used directly as an index, so this relies on resultItems holding the
            // same rows, in the same order, as the adapter.
            val poiItem = resultItems[position]
            val bizDistrictsBean = BizDistrictsBean()
            bizDistrictsBean.name = poiItem.title ?: ""

            // A POI with no point gets 0.0 for both longitude and latitude. Nothing here dismisses
            // the dialog.
            bizDistrictsBean.location = LngLatBean(poiItem.latLonPoint?.longitude ?: 0.0, poiItem.latLonPoint?.latitude ?: 0.0)
            if (selectListener != null) {
                selectListener?.onSelect(bizDistrictsBean)
            }
            trackKeywordSelect(keyword, position, poiItem.title ?: "")
        }

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            // The clear icon is visible only while the field has text.
            clearView?.visibility = if (TextUtils.isEmpty(charSequence)) View.GONE else View.VISIBLE
            // The search starts before keyword is updated, so a callback that arrives after the
            // next line compares against this text.
            searchPoi(charSequence.toString())
            keyword = charSequence.toString()
        }

        override fun afterTextChanged(editable: Editable?) {}


        @SensorsDataInstrumented
        override fun onClick(view: View?) {
            NBSActionInstrumentation.onClickEventEnter(view, this)
            val id = view?.id
            when (id) {
                // Clearing the text fires onTextChanged with an empty string, which hides the
                // clear icon and, through searchPoi, the result list.
                R.id.clear_iv -> {
                    val editText = searchEditText
                    // Throws if the edit text was not found; the click hooks are closed first so
                    // that each enter has an exit.
                    if (editText == null) {
                        NBSActionInstrumentation.onClickEventExit()
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")
                    }
                    editText.setText("")
                }
                R.id.cancel_tv -> dismiss()
            }
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun clearCache() {
        cache?.clear()
    }

    /**
     * The cache map, if present, is cleared whenever the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    /**
     * These overrides call through to the superclass, with tracing begin hooks placed before super
     * and end hooks after it, and report lifecycle changes to analytics.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name,
                "com.valsatro.monkeyking.fragment.AddressSearchDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name,
                "com.valsatro.monkeyking.fragment.AddressSearchDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(javaClass.name,
                        "com.valsatro.monkeyking.fragment.AddressSearchDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name,
                "com.valsatro.monkeyking.fragment.AddressSearchDialog")
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object
}
