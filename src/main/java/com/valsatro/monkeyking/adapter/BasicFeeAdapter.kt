/*
 * Renders BillContentBean fee lines with title, amount, an optional formula, an optional bracketed
 * description and a tip icon. The icon shows only when the bean has a json_url. A tap on the tip
 * area hands the whole bean to OnFeeClickListener, where it is received as a BaseUrlBean.
 */
package com.valsatro.monkeyking.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.BaseUrlBean
import com.valsatro.library.bean.BillContentBean
import com.valsatro.monkeyking.R

class BasicFeeAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    private var listener: OnFeeClickListener? = null

    @SuppressLint("SetTextI18n")
    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val bean = getList()[position] as BillContentBean

        val typeNameTv = holder?.findViewById(R.id.tv_fee_title) as TextView?
        val amountTv = holder?.findViewById(R.id.tv_fee_amount) as TextView?
        val detailTv = holder?.findViewById(R.id.tv_fee_detail) as TextView?
        val descTv = holder?.findViewById(R.id.tv_fee_desc) as TextView?
        val tipIv = holder?.findViewById(R.id.iv_fee_tip) as ImageView?
        val tipLl = holder?.findViewById(R.id.ll_fee_tip) as LinearLayout?

        typeNameTv?.text = bean.title
        amountTv?.text = bean.content

        // An empty formula uses INVISIBLE rather than GONE, so the formula view keeps its space in
        // the row.
        detailTv?.visibility = if (TextUtils.isEmpty(bean.formula)) View.INVISIBLE else View.VISIBLE
        detailTv?.text = bean.formula ?: ""

        descTv?.visibility = if (TextUtils.isEmpty(bean.description)) View.GONE else View.VISIBLE
        // The text is set even when the view is hidden, and a null description would read
        // "(null)". Such a row's view is GONE, so it is never shown.
        descTv?.text = "(" + bean.description + ")"

        tipIv?.visibility = if (TextUtils.isEmpty(bean.json_url)) View.GONE else View.VISIBLE

        // The click handler is attached whether or not the tip icon is visible. It does nothing
        // until setListener is called.
        tipLl?.setOnClickListener {
            listener?.onFeeClick(bean)
        }
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_base_fee)
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    fun setListener(listener: OnFeeClickListener) {
        this.listener = listener
    }

    interface OnFeeClickListener {
        /**
         * On item click.
         *
         * @param baseUrlBean the bean
         */
        fun onFeeClick(baseUrlBean: BaseUrlBean?)
    }
}
