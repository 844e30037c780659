/*
 * Builds a bottom bar whose layout is chosen by the type attribute, and passes its submit and
 * cost-detail clicks to one OrderAddListener. The constructor reads the attribute, inflates the
 * matching layout into itself, and then wires the click handlers. This order is needed because the
 * layout depends on type, and the handlers need the inflated views. Views are looked up by id with
 * safe calls, so if a layout lacks a view, the handler or setter for that view does nothing.
 */
package com.ixvevik.sineo.library.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvevik.sineo.library.R
import com.ixvevik.sineo.library.util.InputValidator

/**
 * 说明: 整个页面底部水平居于屏幕的两个按钮
 * 1、“提交订单”
 * 2、“费用明细”
 */
class CustomBottomLayout @JvmOverloads constructor(mContext: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(mContext, attributeSet, defStyle) {
    /**
     * Stays null unless the type attribute is set. Only the exact string ORDER_ADD selects the
     * order-add layout; any other value, or null, falls back to layout_bottom_button.
     */
    private var type: String? = null
    private var listener: OrderAddListener? = null

    companion object {}

    init {
        if (attributeSet != null) {
            loadAttr(attributeSet)
        }
        initView()
        initListener()
    }

    private fun loadAttr(attributeSet: AttributeSet) {
        val typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.CustomBottomLayout)
        type = typedArray.getString(R.styleable.CustomBottomLayout_type)
        typedArray.recycle()

    }

    private fun initView() {
        val layoutInflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        when(type){
            "ORDER_ADD" -> layoutInflater.inflate(R.layout.layout_order_add_bottom,this)
            else -> layoutInflater.inflate(R.layout.layout_bottom_button,this)
        }
    }

    private fun initListener() {
        // The listener is read when the click happens, so setListener may be called after
        // construction.
        findViewById<Button>(R.id.onSubmit)?.setOnClickListener {
            listener?.onSubmitClick()

        }
        findViewById<LinearLayout>(R.id.bookCostDetail)?.setOnClickListener {
            listener?.onCostDetailClick()
        }
    }
    fun setOrderAddData(amount: String){
        // For amount 12.50 the text is 总计￥12.50, which has length 8. Both index ranges run from 2
        // to 8, so they cover ￥12.50 but not 总计.
        val totalAmount = "总计￥$amount"
        findViewById<TextView>(R.id.bookAmount)?.text = InputValidator.buildColorSizeSpan(totalAmount, 2,totalAmount.length, ContextCompat.getColor(context,R.color.red_ff4747),2,totalAmount.length,0.93f)
    }
    fun setSubmitEnabled(enabled: Boolean){
        findViewById<Button>(R.id.onSubmit)?.isEnabled = enabled
    }

    fun setListener(mOrderAddListener: OrderAddListener){
        listener = mOrderAddListener
    }

    interface OrderAddListener{
        fun onSubmitClick()
        fun onCostDetailClick()
    }

}
