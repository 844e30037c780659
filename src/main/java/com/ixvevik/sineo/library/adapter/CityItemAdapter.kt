/*
 * Binds CfgCitysResult rows into one item layout, styling and labelling each row by the
 * constructor mode. In mode 0, a row's text and what a click does follow locateState, which a
 * caller changes through setLocateState. In mode 1, each row is compared with the city name
 * UserLocationUtil reports as selected, and the match is drawn in red. Any other mode draws every
 * row grey with its plain name. Row clicks go to a CityItemListener.
 */
package com.ixvevik.sineo.library.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.ixvevik.sineo.library.R
import com.ixvevik.sineo.library.bean.CfgCitysResult
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.UserLocationUtil

class CityItemAdapter(
    private val context: Context,
    private val mode: Int // 0: 当前定位城市
) : EasyRecyclerViewAdapter() {

    companion object

    private var listener: CityItemListener? = null

    // 1: 定位失败, 2: 定位中, 其他: 显示城市名
    private var locateState = 0
    /**
     * Only stores the value; nothing here refreshes the list, so rows show the new state when they
     * are next bound.
     */
    fun setLocateState(state: Int) {
        locateState = state
    }

    interface CityItemListener {
        fun onCitySelected(city: CfgCitysResult)

        fun onRetryLocate()
    }

    override fun getRecycleViewItemType(position: Int): Int = 0

    override fun getItemLayouts(): IntArray = intArrayOf(R.layout.adapter_city_item)

    override fun onBindRecycleViewHolder(viewHolder: EasyRecyclerViewHolder, position: Int) {
        val city = getList()[position] as CfgCitysResult
        val itemLayout = viewHolder.findViewById<LinearLayout>(R.id.itemLayout)
        // itemLayout is the row's item view, so a click set on it replaces the one that
        // setOnItemClickListener gives the row; it is set only when a CityItemListener is.
        if (listener != null) itemLayout.setOnClickListener {
            // In mode 0, a click reports the city only for state 0 and asks for a new location
            // only for state 1; for state 2 or any other value the click does nothing.
            if (mode == 0) {
                when (locateState) {
                    0 -> listener?.onCitySelected(city)
                    1 -> listener?.onRetryLocate()
                }
            } else
                    listener?.onCitySelected(city)
        }
        val tvCityName = viewHolder.findViewById<TextView>(R.id.choose_city_city_item)
        if (mode != 1) {
            tvCityName.setBackgroundResource(R.drawable.bg_grey_stroke_white_solid_3dp)
            tvCityName.setTextColor(ContextCompat.getColor(context, R.color.color_26))
        } else {
            // The selected name is read again for every bound row, and TextUtils.equals also
            // counts two null names as equal.
            val selectedCity = UserLocationUtil(context).selectCityName
            if (TextUtils.equals(selectedCity, city.city)) {
                tvCityName.setBackgroundResource(R.drawable.bg_red_stroke_white_solid_3dp)
                tvCityName.setTextColor(ContextCompat.getColor(context, R.color.red_ff4747))
            } else {
                tvCityName.setBackgroundResource(R.drawable.bg_grey_stroke_white_solid_3dp)
                tvCityName.setTextColor(ContextCompat.getColor(context, R.color.color_26))
            }
        }
        if (mode == 0) {
            // Example: state 1 shows 定位失败 and state 2 shows 定位中... instead of the name, while 0
            // and any other value, such as 3, show city.city.
            val text = when (locateState) {
                0 -> city.city
                1 -> "定位失败"
                2 -> "定位中..."
                else -> city.city
            }
            tvCityName.text = text
        } else
                tvCityName.text = city.city

        LogUtil.log("logutil ====")
    }

}
