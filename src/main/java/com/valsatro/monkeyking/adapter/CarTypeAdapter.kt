/*
 * Renders CategoriesBean car types as selectable rows and tracks one highlighted row by its index
 * in selectedPosition. Each bind styles the row from two inputs: whether it is the selected
 * position, and whether its has_car is 1. A row click or a call to selectByName changes
 * selectedPosition and calls notifyDataSetChanged, so every row rebinds and the old highlight
 * clears. A click also reports the type's name to the listener set through setOnCarTypeListener.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.CategoriesBean
import com.valsatro.monkeyking.R

internal class CarTypeAdapter(private val context: Context) : EasyRecyclerViewAdapter() {
    private var listener: OnCarTypeListener? = null
    /**
     * Starts at 0, so the first row is highlighted before any click or selectByName call. It is an
     * index, so after the list changes it points at whatever item now sits there.
     */
    private var selectedPosition: Int = 0

    interface OnCarTypeListener {
        fun onCarTypeSelected(type: String?)
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.car_type_item)
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val contentLl = holder?.findViewById(R.id.content_ll) as LinearLayout?
        val hotImg = holder?.findViewById(R.id.hot_iv) as ImageView?
        val typeTv = holder?.findViewById(R.id.type_tv) as TextView?
        val priceTv = holder?.findViewById(R.id.price_tv) as TextView?
        val carType = getList()?.get(position) as CategoriesBean?

        if (carType != null) {
            if (hotImg != null) hotImg.visibility = if (carType.hot == "1") View.VISIBLE else View.GONE
            if (typeTv != null) typeTv.text = carType.name ?: ""
            // The has_car branches below overwrite this visibility. The price's final visibility
            // therefore follows has_car, not whether the price is empty.
            if (priceTv != null) priceTv.visibility = if (TextUtils.isEmpty(carType.price)) View.GONE else View.VISIBLE
            if (priceTv != null) priceTv.text = carType.price ?: ""
        }

        // A selected row with a car gets 15dp bold black text. Any other selected row gets 13dp
        // regular grey text with the price hidden. A null carType falls into the no-car styling.
        // Size, typeface and colors are set in every branch so that a recycled view drops the
        // styling of its earlier binding.
        if (selectedPosition == position) {
            if (carType != null && carType.has_car == 1) {
                if (typeTv != null) typeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                if (typeTv != null) typeTv.setTypeface(Typeface.DEFAULT_BOLD)
                if (typeTv != null) typeTv.setTextColor(ContextCompat.getColor(context, R.color.color_black_00))
                if (priceTv != null) priceTv.visibility = View.VISIBLE
            } else {
                if (typeTv != null) typeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                if (typeTv != null) typeTv.setTypeface(Typeface.DEFAULT)
                if (typeTv != null) typeTv.setTextColor(ContextCompat.getColor(context, R.color.color_bababa))
                if (priceTv != null) priceTv.visibility = View.GONE
            }

            if (priceTv != null) priceTv.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            if (contentLl != null) contentLl.setBackgroundColor(ContextCompat.getColor(context, R.color.color_0))
        } else {
            if (carType != null && carType.has_car == 1) {
                if (typeTv != null) typeTv.setTextColor(ContextCompat.getColor(context, R.color.color_black_00))
                if (priceTv != null) priceTv.visibility = View.VISIBLE
            } else {
                if (typeTv != null) typeTv.setTextColor(ContextCompat.getColor(context, R.color.color_bababa))
                if (priceTv != null) priceTv.visibility = View.GONE
            }
            if (typeTv != null) typeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            if (typeTv != null) typeTv.setTypeface(Typeface.DEFAULT)
            if (priceTv != null) priceTv.setTextColor(ContextCompat.getColor(context, R.color.color_666666))

            if (contentLl != null) contentLl.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f5f5f5))
        }

        // Position and name are captured when the row is bound. Every selection change rebinds all
        // rows, so the captured position stays current.
        if (contentLl != null) contentLl.setOnClickListener(MyListener(position, if (carType != null) carType.name else null))
    }

    /**
     * Selects the first item whose name equals the argument. An empty name or an empty list
     * returns without a redraw. If no item matches, selectedPosition stays as it was, but the list
     * is still redrawn. A null item in the list throws at the !! dereference.
     */
    fun selectByName(name: String?) {
        val types = getList()
        var i = 0
        if (!TextUtils.isEmpty(name) && (types?.size ?: 0) != 0) {
            while (i < types!!.size) {
                val type = types[i] as CategoriesBean?
                if (TextUtils.equals(name, type!!.name)) {
                    selectedPosition = i
                    break
                }
                i++
            }
            notifyDataSetChanged()
        }
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    internal inner class MyListener(private val position: Int, private val name: String?) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The selection changes even when no listener is set. The name sent is null when the
            // bound item was null.
            selectedPosition = position
            notifyDataSetChanged()

            if (listener != null) listener!!.onCarTypeSelected(name)
        }
    }

    fun setOnCarTypeListener(onCarTypeListener: OnCarTypeListener) {
        listener = onCarTypeListener
    }
}
