/*
 * Shows cities as tappable chips in a flexbox, using one of two row kinds chosen by type at
 * construction. With type 0 each list item is a String key into cityMap. Otherwise each item is a
 * ProvinceBean whose id keys provinceCityMap, shown under a foldable title. Binding rebuilds a
 * row's chips from the matching map entry and colours the chip that matches the location helper's
 * selected city name. toggleItem tracks one selected row and a fold flag, and a chip tap reports
 * its city to the OnCityListener.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.valsatro.library.bean.CfgCitysResult
import com.valsatro.library.bean.ProvinceBean
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.monkeyking.R

class CityAdapter : EasyRecyclerViewAdapter {

    private val type: Int
    private var provinceCityMap: HashMap<String, ArrayList<CfgCitysResult>>? = null
    private var cityMap: HashMap<String, ArrayList<CfgCitysResult>>? = null
    private var locationHelper: UserLocationUtil?
    private var cityListener: OnCityListener? = null
    private val context: Context
    /**
     * -1 means no row is selected yet, so every province row starts folded.
     */
    private var selectedPosition = -1
    /**
     * When true, the selected row is shown folded; toggleItem flips it on repeated taps of the
     * same row.
     */
    private var expanded: Boolean = false

    constructor(context: Context, type: Int = 0) {
        this.context = context
        this.type = type
        locationHelper = UserLocationUtil(this.context)
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_city)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val flexboxLayout = holder?.findViewById(R.id.choose_city_city_flex_item) as FlexboxLayout?
        val foldLayout = holder?.findViewById(R.id.choose_city_provice_item) as LinearLayout?
        val titleTv = holder?.findViewById(R.id.title_tv) as TextView?
        val foldImg = holder?.findViewById(R.id.fold_img) as ImageView?
        // type 0: plain list of city keys; otherwise foldable provinces
        if (type == 0) {
            // In this mode each item is a key into cityMap; a missing key or an unset map gives
            // null, so the row ends up with no chips.
            val list = getList() as ArrayList<String>
            foldLayout?.visibility = View.GONE
            populateCities(flexboxLayout, if (this.cityMap != null) this.cityMap!![list[position]] else null)
        } else {
            val provinceBeanLst = getList() as ArrayList<ProvinceBean>
            val cfgProvinceResult = provinceBeanLst[position]
            foldLayout?.visibility = View.VISIBLE
            titleTv?.text = cfgProvinceResult.name
            populateCities(flexboxLayout, if (this.provinceCityMap != null) this.provinceCityMap!![provinceBeanLst[position].id] else null)
            // Only the selected row can be open, and only while expanded is false, so at most one
            // province shows its cities at a time.
            if (selectedPosition == position && !expanded) {
                flexboxLayout?.visibility = View.VISIBLE
                foldImg?.setImageResource(R.mipmap.arrow_up_small)
            } else {
                flexboxLayout?.visibility = View.GONE
                foldImg?.setImageResource(R.mipmap.arrow_down_small)
            }
        }
    }

    private fun populateCities(flexboxLayout: FlexboxLayout?, cities: ArrayList<CfgCitysResult>?) {
        // Holders are recycled, so old chips are cleared before new ones are added; a null or
        // empty list leaves the row blank.
        flexboxLayout?.removeAllViews()
        if ((cities?.size ?: 0) == 0) return
        for (i in 0 until cities!!.size) {
            val citysResult = cities[i]
            val view = View.inflate(context, R.layout.item_city_name, null)
            val cityNameTv = view.findViewById<TextView>(R.id.choose_city_city_item)!!
            // The chip whose city equals the location helper's selectCityName gets color_4270ed;
            // every other chip gets color_333333.
            cityNameTv.setTextColor(
               ContextCompat. getColor(context, if (TextUtils.equals(
                    locationHelper?.selectCityName,
                    citysResult.city
                )
            ) R.color.color_4270ed else R.color.color_333333) )
            cityNameTv.text = citysResult.city
            // Each chip gets its own listener holding the city it was bound with, so a tap reports
            // that city.
            cityNameTv.setOnClickListener(MyListener(citysResult))
            flexboxLayout?.addView(view)
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MyListener(private val city: CfgCitysResult) : View.OnClickListener {

        override fun onClick(view: View?) {
            if (cityListener != null) {
                cityListener!!.onCitySelected(city)
            }
        }
    }

    interface OnCityListener {
        fun onCitySelected(cityResult: CfgCitysResult)
    }

    // tapping the already selected item again folds it
    fun toggleItem(position: Int) {
        // Example: from the start (-1, false), toggleItem(3) gives false and row 3 opens;
        // toggleItem(3) again gives true and it folds; a third call opens it again. toggleItem(5)
        // gives false, so row 5 opens and row 3 folds.
        expanded = selectedPosition == position && !expanded
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * The map setters don't refresh the list, so a map set after rows are bound only shows on the
     * next rebind.
     */
    fun setCityMap(cityMap: HashMap<String, ArrayList<CfgCitysResult>>) {
        this.cityMap = cityMap
    }

    fun setProvinceCityMap(cityMap: HashMap<String, ArrayList<CfgCitysResult>>) {
        this.provinceCityMap = cityMap
    }

    fun setOnCityListener(listener: OnCityListener) {
        this.cityListener = listener
    }

    companion object
}
