/*
 * Shows rental cars from a list of TimeCarBean items. Each row binds the car's picture, type name,
 * plate, description, fuel percentage, day price and mileage price. The whole row is clickable. A
 * click sets CreditVerificationInfoActivity.entryType to 1 and then passes the row's car to the
 * listener registered through setOnMyItemListener, if one is set.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.creditverificationinfo.CreditVerificationInfoActivity
import com.ixvevik.sineo.library.bean.TimeCarBean

class ShareCarAdapter(private val context: Context) : EasyRecyclerViewAdapter() {
    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.share_car_item)
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val itemLl = holder?.findViewById(R.id.item_ll) as LinearLayout?
        val carImgDv = holder?.findViewById(R.id.car_img_dv) as SimpleDraweeView?
        val carModelNameTv = holder?.findViewById(R.id.car_model_name_tv) as TextView?
        val carPlateTv = holder?.findViewById(R.id.car_plate_tv) as TextView?
        val carModelEngineTv = holder?.findViewById(R.id.car_model_engine_tv) as TextView?
        val carFuelPercentageTv = holder?.findViewById(R.id.car_fuel_percentage_tv) as TextView?
        val carModelDayTv = holder?.findViewById(R.id.car_model_day_tv) as TextView?
        val carModelKmsTv = holder?.findViewById(R.id.car_model_kms_tv) as TextView?

        val car: TimeCarBean? = (getList() as List<TimeCarBean>)[position]

        carImgDv?.setImageURI(car?.pic_url)
        carModelNameTv?.text = car?.car_type_name ?: ""
        carPlateTv?.text = car?.number ?: ""
        // The description is followed by a "|" separator in the shown text.
        carModelEngineTv?.text = "${car?.description}|"
        // Fuel is shown as a percentage, so an oil_percent of 80 reads "80%". The non-null
        // assertions require the car and these fields to be present.
        carFuelPercentageTv?.text = "${car?.oil_percent!!}%"
        carModelDayTv?.text = "${car?.day_price!!}"
        carModelKmsTv?.text = "${car?.miles_price!!}"


        // Each bind creates a new listener that holds this row's car, so a recycled view reports
        // the car it currently shows.
        itemLl?.setOnClickListener(MyOnClickListener(car!!))
    }


    private inner class MyOnClickListener(private val car: TimeCarBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.item_ll -> {
                    // entryType is written before the callback, so the listener's handler already
                    // sees the value 1.
                    CreditVerificationInfoActivity.entryType = 1
                    itemListener?.onItemClick(car)
                }
            }
        }

    }

    /**
     * Stays null until setOnMyItemListener is called; a click before that only sets entryType.
     */
    private var itemListener: OnMyItemListener? = null

    /**
     * Passing null detaches the listener, and later clicks reach no callback.
     */
    fun setOnMyItemListener(itemListener: OnMyItemListener?) {
        this.itemListener = itemListener
    }

    interface OnMyItemListener {

        fun onItemClick(car: TimeCarBean)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }
}
