/*
 * Shows one expandable row per ProvinceListBean, each holding a nested three-column grid of that
 * province's cities. A tap on the province header goes out through onProvinceSelected. The host is
 * expected to answer with selectPosition, which records the row, flips the expanded flag and
 * rebinds every row. Taps on a city inside the grid go out through onCitySelected. Whether a row
 * shows its grid is worked out at bind time from selectedIndex and expanded together.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.adapter.CityItemAdapter
import com.ixvevik.sineo.library.bean.CfgCitysResult
import com.ixvevik.sineo.library.bean.ProvinceListBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class ProvincesAdapter(private val context: Context) : EasyRecyclerViewAdapter() {
    private var expanded: Boolean = false
    /**
     * -1 means no province is selected, so every grid starts hidden.
     */
    private var selectedIndex = -1
    private var listener: ProvinceListener? = null

    // Selecting the already selected province again toggles its city list.
    fun selectPosition(position: Int) {
        // Trace: selecting 4 when nothing is selected gives false, so row 4 opens. Selecting 4
        // again gives true, so it closes, and a third time gives false, so it reopens. Choosing a
        // different row always resets the flag to false.
        expanded = selectedIndex == position && !expanded
        selectedIndex = position
        notifyDataSetChanged()
    }

    fun setListener(listener: ProvinceListener) {
        this@ProvincesAdapter.listener = listener
    }

    interface ProvinceListener {
        fun onProvinceSelected(position: Int)
        fun onCitySelected(city: CfgCitysResult, position: Int)
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder, position: Int) {
        val provinceBean = getList()[position] as ProvinceListBean
        val linear = holder.findViewById(R.id.choose_city_provice_item) as LinearLayout
        linear.setOnClickListener { v ->
            (listener)?.onProvinceSelected(position)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        val text = holder.findViewById(R.id.province) as TextView
        text.text = provinceBean.province
        val arrow = holder.findViewById(R.id.arrow) as ImageView
        val rv = holder.findViewById(R.id.cityRv) as EasyRecyclerView
        rv.setLayoutManager(GridLayoutManager(context, 3))
        // A new nested adapter and layout manager are built on every bind, so the grid always
        // holds this row's cities even in a recycled view.
        val adapter = CityItemAdapter(context, 2)
        adapter.setOnItemClickListener(object : EasyRecyclerViewHolder.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // This position is the city's index inside the nested grid, not the province row's
                // position.
                val city = adapter.getItem(position) as CfgCitysResult
                (listener)?.onCitySelected(city, position)
            }
        })
        adapter.setList(provinceBean.cities)
        rv.setAdapter(adapter)
        // The grid shows only for the selected row while expanded is false, which matches the
        // trace in selectPosition.
        if (selectedIndex == position && !expanded) {
            arrow.setBackgroundResource(R.mipmap.up_item)
            rv.setVisibility(View.VISIBLE)
        } else {
            arrow.setBackgroundResource(R.mipmap.down_item)
            rv.setVisibility(View.GONE)
        }
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.adapter_province)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

}
