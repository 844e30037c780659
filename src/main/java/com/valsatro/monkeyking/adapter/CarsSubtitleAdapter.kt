/*
 * Binds a list of CategoriesBean rows. Each row shows a name, either a hot icon or a price, and a
 * selection indicator, and is styled by whether it is the selected position and whether its name
 * is in the checked-name list. The host sets that state through setSelectedPosition and
 * setCheckedNames, and each call rebinds every row. Taps are reported through ItemListener only
 * for rows other than the selected one. The adapter never moves the selection itself, so the host
 * must call setSelectedPosition after handling a tap.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R
import com.valsatro.library.bean.CategoriesBean
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class CarsSubtitleAdapter(private var context: Context?) : EasyRecyclerViewAdapter() {

    /**
     * Starts at 0, so the first row is drawn as selected until the host sets another position.
     */
    private var selectedPosition: Int = 0
    private var checkedNames: List<String>? = null
    private var listener: ItemListener? = null

    interface ItemListener {
        fun onItemSelected(position: Int, bean: CategoriesBean)
    }

    /**
     * A null position falls back to 0, which selects the first row.
     */
    fun setSelectedPosition(position: Int?) {
        this.selectedPosition = position ?: 0
        notifyDataSetChanged()
    }

    fun setCheckedNames(names: List<String>?) {
        this.checkedNames = names
        notifyDataSetChanged()
    }

    fun setOnMyItemListener(onMyItemListener: ItemListener) {
        this.listener = onMyItemListener
    }

    override fun onBindRecycleViewHolder(viewHolder: EasyRecyclerViewHolder?, position: Int) {
        val linearLayout: LinearLayout? = viewHolder?.findViewById(R.id.list_category_item) as LinearLayout?
        val icon: ImageView? = viewHolder?.findViewById(R.id.icon_iv) as ImageView?
        val indicatorIV: ImageView? = viewHolder?.findViewById(R.id.indicator_iv) as ImageView?
        val name: TextView? = viewHolder?.findViewById(R.id.name_tv) as TextView?
        val priceTV: TextView? = viewHolder?.findViewById(R.id.price_tv) as TextView?
        val list = getList() as List<CategoriesBean>

        val bean = list[position]

        if (name != null) {
            name.text = bean?.name ?: ""
        }
        // Hot rows show the icon and remove the price with GONE. Other rows hide the icon and keep
        // the price slot, using INVISIBLE when the price is empty so the row keeps its spacing.
        if (bean?.hot == "1") {
            icon?.visibility = View.VISIBLE
            priceTV?.visibility = View.GONE
        } else {
            icon?.visibility = View.GONE
            if (priceTV != null) {
                priceTV.visibility = if (TextUtils.isEmpty(bean?.price
                        ?: "")
                ) View.INVISIBLE else View.VISIBLE
            }
            priceTV?.text = bean?.price ?: ""
        }
        // There are four styles. Selected and checked is 13dip bold dark text. Selected and
        // unchecked is 12dip regular light. Unselected and checked is 12dip regular in a mid tone.
        // Unselected and unchecked is 12dip regular light. Every branch sets size, color and
        // typeface itself, because a recycled view would otherwise keep the previous row's
        // styling.
        if (position == selectedPosition) {
            // Without a context the color falls back to 0, which is fully transparent.
            linearLayout?.setBackgroundColor(context?.resources?.getColor(R.color.color_0) ?: 0)
            indicatorIV?.visibility = View.VISIBLE
            icon?.setImageResource(R.mipmap.hot_check)
            if (checkedNames != null && checkedNames?.contains(bean?.name) ?: false) {
                name?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f)
                name?.setTextColor(context?.resources?.getColor(R.color.color_262626) ?: 0)
                name?.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                name?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
                name?.setTextColor(context?.resources?.getColor(R.color.color_c6c6c6) ?: 0)
                name?.setTypeface(Typeface.DEFAULT)
            }
        } else {
            linearLayout?.setBackgroundColor(context?.resources?.getColor(R.color.color_1) ?: 0)
            indicatorIV?.visibility = View.GONE
            name?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
            name?.setTypeface(Typeface.DEFAULT)
            icon?.setImageResource(R.mipmap.hot_uncheck)
            if (checkedNames != null && checkedNames?.contains(bean?.name) ?: false) {
                name?.setTextColor(context?.resources?.getColor(R.color.color_474242) ?: 0)
            } else {
                name?.setTextColor(context?.resources?.getColor(R.color.color_c6c6c6) ?: 0)
            }
        }
        // A new listener is attached on each bind so that it carries this row's position and bean.
        linearLayout?.setOnClickListener(OnClickListener(position, bean))
    }

    @NBSInstrumented
    inner class OnClickListener(private val position: Int, private val bean: CategoriesBean) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View?) {
            NBSActionInstrumentation.onClickEventEnter(view, this)
            // Taps on the row that is already selected are ignored. For example, with
            // selectedPosition 2, a tap on row 2 does nothing, while a tap on row 0 reports
            // position 0 with its bean.
            if (this@CarsSubtitleAdapter.selectedPosition != position) {
                val l = this@CarsSubtitleAdapter.listener
                l?.onItemSelected(position, bean)
            }
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun getItemLayouts(): IntArray = intArrayOf(R.layout.cars_subtitle_item)

    override fun getRecycleViewItemType(position: Int): Int = 0

}
