/*
 * Header of a city picker with three three-column grids: the located city, up to three history
 * cities and up to nine hot cities. Each grid has its own CityItemAdapter, and taps are reported
 * to a CityPickListener. Construction inflates the layout, creates the adapters and binds their
 * click handlers. bindData then fills the lists and attaches the adapters, and updateLocation
 * later replaces the located entry. A located city is accepted only if it appears in the cities
 * list from bindData, and locationFailed stops the failure path from firing twice until
 * updateLocation clears it.
 */
package com.ixvevik.sineo.library.widget

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixvevik.sineo.library.R
import com.ixvevik.sineo.library.adapter.CityItemAdapter
import com.ixvevik.sineo.library.bean.CfgCitysResult
import com.ixvevik.sineo.library.util.ListUtil
import com.valsatro.library.util.LogUtil
import kotlinx.android.synthetic.main.view_chooes_city_head.view.*

class ChooseCityHeadView : LinearLayout {

    private var locationAdapter: CityItemAdapter? = null
    private var historyAdapter: CityItemAdapter? = null
    private var hotAdapter: CityItemAdapter? = null

    // Full city list stored by bindData; while it is null, containsCity returns false for every
    // name.
    private var cities: ArrayList<CfgCitysResult>? = null

    private var listener: CityPickListener? = null

    private var locationFailed: Boolean = false    // 定位失败标志

    /****************************************
     * Constructors
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            applyAttributes(attrs)
        }

        initViews()
    }

    private fun initViews() {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.view_chooes_city_head, this)
        edSearch?.isFocusable = false                //不可编辑
        edSearch?.isFocusableInTouchMode = false   //触摸时不获取焦点

        val locationLayoutManager = GridLayoutManager(context, 3)
        locationAdapter = CityItemAdapter(context, 0)
        locationRv.layoutManager = locationLayoutManager

        val historyLayoutManager = GridLayoutManager(context, 3)
        historyAdapter = CityItemAdapter(context, 1)
        historyRv.layoutManager = historyLayoutManager

        val hotLayoutManager = GridLayoutManager(context, 3)
        hotAdapter = CityItemAdapter(context, 1)
        hotRv.layoutManager = hotLayoutManager

        // The handlers are attached through the adapters' safe calls, so this must run after the
        // adapters above are created.
        bindListeners()
    }

    private fun bindListeners() {
        edSearch?.setOnClickListener { listener?.onSearchClick() }

        // A located entry with a non-empty name is checked against cities. An empty or missing
        // entry counts as a failed location: it switches the adapter to state 2, refreshes it and
        // notifies the listener only once, until updateLocation resets the flag.
        locationAdapter?.setOnItemClickListener { _, position ->
            val city = locationAdapter?.getItem(position) as CfgCitysResult?
            if (city != null && !TextUtils.isEmpty(city.city)) {
                LogUtil.log("定位成功----->>>>>>")
                if (containsCity(city.city)) {
                    listener?.onCitySelected(city)
                } else {
                    listener?.onNoMatchingCity()
                }
            } else {
                if (!locationFailed) {
                    locationFailed = true
                    locationAdapter?.setLocateState(2)
                    locationAdapter?.notifyDataSetChanged()
                    listener?.onLocationFailed()

                    LogUtil.log("定位失败----->>>>>>")
                }

            }
        }

        // History and hot taps pass the item straight through, possibly null, without the
        // containsCity check.
        historyAdapter?.setOnItemClickListener { _, position ->
            val city = historyAdapter?.getItem(position) as CfgCitysResult?
            listener?.onCitySelected(city)
        }

        hotAdapter?.setOnItemClickListener { _, position ->
            val city = hotAdapter?.getItem(position) as CfgCitysResult?
            listener?.onCitySelected(city)
        }
    }

    // Linear scan comparing names with TextUtils.equals; an empty list also gives false.
    private fun containsCity(city: String): Boolean {
        cities?.forEach {
            if (TextUtils.equals(city, it.city)) {
                return true
            }
        }
        return false
    }

    // Must run before the grids show anything, since it is where the adapters are attached. An
    // empty location name sets state 1, but the entry is still added as the single location item.
    fun bindData(location: CfgCitysResult, history: ArrayList<CfgCitysResult>, hot: ArrayList<CfgCitysResult>, cities: ArrayList<CfgCitysResult>) {
        this.cities = cities
        if (TextUtils.isEmpty(location.city)) {
            locationAdapter?.setLocateState(1)
        }
        val locationTemp = ArrayList<CfgCitysResult>()
        locationTemp.add(location)
        locationAdapter?.setList(locationTemp)
        locationRv.adapter = locationAdapter

        // Each section is hidden when its list is empty, though its adapter is still attached with
        // no items.
        mLinearHistory.visibility = if (!ListUtil.isEmpty(history)) View.VISIBLE else View.GONE
        val temp = ArrayList<CfgCitysResult>()
        // Copies at most the first three history entries; for example, five entries give items 0
        // to 2, and two entries give both.
        for (i in 0 until if (history.size <= 3) history.size else 3) {
            temp.add(history[i])
        }
        historyAdapter?.setList(temp)
        historyRv.adapter = historyAdapter

        mLinearHot.visibility = if (!ListUtil.isEmpty(hot)) View.VISIBLE else View.GONE
        val list = ArrayList<CfgCitysResult>()
        // Hot cities are capped at nine; for example, twelve entries show the first nine.
        for (i in 0 until if (hot.size <= 9) hot.size else 9) {
            list.add(hot[i])
        }
        hotAdapter?.setList(list)
        hotRv.adapter = hotAdapter
    }

    // Replaces the single location item with city and applies the given state; reassigning the
    // adapter rebinds the grid.
    fun updateLocation(locateState: Int, city: CfgCitysResult) {
        // Resetting the flag lets the next failed location tap call onLocationFailed again.
        locationFailed = false
        val temp = ArrayList<CfgCitysResult>()
        // 当重新定位时，把定位失败标记清除
        locationAdapter?.setLocateState(locateState)
        temp.add(city)

        locationAdapter?.setList(temp)
        locationRv.adapter = locationAdapter
    }

    /*****************************************
     * Attribute Methods
     */
    private fun applyAttributes(attrs: AttributeSet) {


    }

    fun setListener(l: CityPickListener) {
        listener = l
    }

    interface CityPickListener {
        fun onSearchClick()
        fun onNoMatchingCity()
        fun onLocationFailed()
        fun onCitySelected(city: CfgCitysResult?)
    }
}
