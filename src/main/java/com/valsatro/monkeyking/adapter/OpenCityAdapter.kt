/*
 * Renders a flat list of CfgCitysResult entries in which some act as section titles and the rest
 * as selectable cities. getRecycleViewItemType picks the kind from keyType, and
 * onBindRecycleViewHolder sends the row to the matching binder. Taps on city rows go to the
 * CityListener set by the host, while title rows take no clicks.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.widget.TextView

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.bean.CfgCitysResult
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class OpenCityAdapter(private val context: Context) : EasyRecyclerViewAdapter() {
    private var listener: CityListener? = null

    companion object

    interface CityListener {
        fun onCitySelected(city: CfgCitysResult, position: Int)
    }

    fun setListener(listener: CityListener) {
        this@OpenCityAdapter.listener = listener
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder, position: Int) {
        // getRecycleViewItemType only returns 0 or 1, so these two branches cover every row.
        when (getRecycleViewItemType(position)) {
            0 -> bindTitle(holder, position)
            1 -> bindCity(holder, position)
        }
    }

    private fun bindTitle(holder: EasyRecyclerViewHolder, position: Int) {
        val titleBean = getList()[position] as CfgCitysResult
        val textView = holder.findViewById(R.id.adsorbTitle) as TextView
        textView.text = titleBean.keyTitle
    }

    private fun bindCity(holder: EasyRecyclerViewHolder, position: Int) {
        val cityBean = getList()[position] as CfgCitysResult
        val textView = holder.findViewById(R.id.choose_city_city_item) as TextView
        textView.text = cityBean.city
        // The click reads the listener field at tap time, so a listener set after binding is still
        // reached.
        textView.setOnClickListener { v ->
            (listener)?.onCitySelected(cityBean, position)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun getItemLayouts(): IntArray {
        // The order matters: index 0 is the title layout and index 1 is the city layout, matching
        // the type numbers returned by getRecycleViewItemType.
        return intArrayOf(R.layout.adapter_adsorb_title, R.layout.adapter_open_city)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        val cityBean = getList()[position]
        val data = cityBean as CfgCitysResult
        // keyType 1 marks a title row. Every other value, including 0, is bound as a city.
        if (data.keyType == 1) {
            return 0
        } else {
            return 1
        }
    }

}
