/*
 * Binds subway station names into a RecyclerView with a single row layout and turns a tap on a
 * name into a callback. Each bind reads the StationsBean at the row's position from the adapter's
 * list, shows its name and attaches a click handler that carries that bean. Clicks are passed to
 * the OnStationListener set through setOnStationListener; until one is set, taps do nothing.
 */
package com.valsatro.monkeyking.adapter

import android.view.View
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.StationsBean
import com.valsatro.monkeyking.R

class SubwayStationAdapter : EasyRecyclerViewAdapter() {

    /**
     * Null until setOnStationListener is called; MyListener checks it on every click.
     */
    private var onStationListener: OnStationListener? = null

    interface OnStationListener {
        public fun onStationSelected(station: StationsBean)
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_subway_station)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val stationTv = holder?.findViewById(R.id.station_name_textview) as TextView?

        val listItem = getList() as List<StationsBean>

        if (listItem.size > position) {
            stationTv?.setText(listItem.get(position).name)
        }

        // The bean is captured at bind time, so a click reports the station that was at position when the
        // row was last bound.
        stationTv?.setOnClickListener(MyListener(listItem.get(position)))

    }

    /**
     * 设置监听器
     */
    public fun setOnStationListener(onStationListener: OnStationListener) {
        this.onStationListener = onStationListener
    }

    inner class MyListener(private val station: StationsBean) : View.OnClickListener {
        override fun onClick(view: View?) {
            onStationListener?.onStationSelected(station)
        }

    }
}
