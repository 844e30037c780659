/*
 * Binds ValidatesBean items to check_car_iamge_item rows that show a position name, a type name
 * and an image loaded through Glide, and forwards row taps to an OnImageClickListener. The
 * listener is optional. setOnMyItemListener sets it or clears it with null, and until one is set,
 * taps do nothing.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.ValidatesBean
import com.valsatro.monkeyking.R

internal class CheckCarImagesAdapter(private val context: Context) : EasyRecyclerViewAdapter() {
    private var listener: OnImageClickListener? = null

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.check_car_iamge_item)
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val nameTv = holder?.findViewById(R.id.position_name_tv) as TextView?
        val typeTv = holder?.findViewById(R.id.type_name_tv) as TextView?
        val imageView = holder?.findViewById(R.id.car_iv) as ImageView?
        val contentRl = holder?.findViewById(R.id.content_rl) as RelativeLayout?
        val valid = getList()?.get(position) as ValidatesBean?

        if (nameTv != null) nameTv.text = valid?.position_name
        if (typeTv != null) typeTv.text = valid?.type_name
        if (imageView != null) Glide.with(context).load(valid?.image ?: "").into(imageView)
        // Each bind creates a listener that holds this row's bean. The bean may be null and is
        // passed to onImageClick unchanged.
        if (contentRl != null) contentRl.setOnClickListener(MyListener(valid))
    }

    fun setOnMyItemListener(onImageClickListener: OnImageClickListener?) {
        listener = onImageClickListener
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    internal inner class MyListener(private val validate: ValidatesBean?) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The listener field is read at click time, so a listener set after binding still
            // receives taps.
            if (listener != null) listener!!.onImageClick(validate)
        }
    }

    interface OnImageClickListener {

        fun onImageClick(validate: ValidatesBean?)
    }
}
