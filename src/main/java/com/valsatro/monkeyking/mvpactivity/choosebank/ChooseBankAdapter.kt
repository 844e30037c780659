/*
 * Backs a bank picker list that mixes section title rows with bank rows, choosing each row's
 * layout from its BankBean's keyType. Title rows show keyTitle. Bank rows show the name and the
 * logo, each with a fixed fallback. A tap on the name hands the bank's id and name to the
 * registered OnBankClickListener.
 */
package com.valsatro.monkeyking.mvpactivity.choosebank

import android.widget.TextView

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.bean.BankBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 各个银行的Adapter
 *
 */
class ChooseBankAdapter : EasyRecyclerViewAdapter() {

    private var listener: OnBankClickListener? = null

    /**
     * View type 0 is a title row and 1 a bank row; each value is the index of its layout in getItemLayouts().
     */
    override fun getRecycleViewItemType(position: Int): Int {
        // Every list item must be a BankBean, or this cast fails.
        val bankBean = getList()[position] as BankBean
        val typeTitle = bankBean.keyType == BankBean.TYPE_TITLE
        return if (typeTitle) 0 else 1
    }

    /**
     * Order must match the view types returned by getRecycleViewItemType().
     */
    override fun getItemLayouts(): IntArray = intArrayOf(
            R.layout.item_choose_bank_title,
            R.layout.item_choose_bank_content
    )

    override fun onBindRecycleViewHolder(viewHolder: EasyRecyclerViewHolder, position: Int) {
        // Any other type would bind nothing, but getRecycleViewItemType returns only 0 or 1.
        when (getRecycleViewItemType(position)) {
            0 -> {
                bindTitle(viewHolder, position)
            }
            1 -> {
                bindContent(viewHolder, position)
            }
        }
    }

    private fun bindTitle(holder: EasyRecyclerViewHolder, i: Int) {
        val textView = holder.findViewById<TextView>(R.id.item_choose_bank_title)
        val bankBean = getList()[i] as BankBean
        textView.text = bankBean.keyTitle
    }

    private fun bindContent(holder: EasyRecyclerViewHolder, i: Int) {

        val iv = holder.findViewById<SimpleDraweeView>(R.id.item_choose_bank_icon)
        val tv = holder.findViewById<TextView>(R.id.item_choose_bank_name)
        val bankBean = getList()[i] as BankBean

        // Both branches set the text, so a recycled view never keeps the text of the row it showed
        // before.
        if (bankBean.name != null) {
            tv.text = bankBean.name
        } else {
            tv.text = "NMSL"
        }

        // In the same way, a null logo loads a fixed default image.
        if (bankBean.logo != null) {
            iv.setImageURI(bankBean.logo)
        } else {
            iv.setImageURI("https://images.carshare.example/bank/1000038.png")
        }
        // Only the name text is clickable, not the icon. The listener is optional, so with none
        // set the tap is only tracked.
        tv.setOnClickListener { v ->
            listener?.onBankClick(bankBean.id, bankBean.name)

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    interface OnBankClickListener {
        fun onBankClick(bankId: String?, bankName: String?)
    }

    /**
     * Replaces any earlier listener. Rows that are already bound read the field at click time, so
     * they also use the new listener.
     */
    fun setOnBankClickListener(click: OnBankClickListener) {
        listener = click
    }

}
