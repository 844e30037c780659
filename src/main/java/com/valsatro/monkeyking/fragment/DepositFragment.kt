/*
 * Shows the illegal-use deposit of an order: the car picture, the amount with the currency sign
 * and digits highlighted, and its description texts. The order comes from the fragment arguments
 * when the layout id is requested. It can be replaced later through setOrderDetail, which binds
 * again at once. Binding runs from initListener and calls the registered listener when that
 * deposit is enabled with a nonzero status code.
 */
package com.valsatro.monkeyking.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.valsatro.monkeyking.R
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.bean.OrderDetailResult
import com.ixvevik.sineo.library.base.BaseFragment
import com.ixvevik.sineo.library.util.InputValidator
import com.ixvevik.sineo.library.util.ListUtil
import kotlinx.android.synthetic.main.fragment_deposit.*

class DepositFragment : BaseFragment() {
    private var listener: DepositListener? = null
    private var fromFlag: String = ""
    private var orderDetail: OrderDetailResult? = null

    override fun getLayoutId(): Int {
        // The arguments must exist and hold a serializable OrderDetailResult under OrderDetail, or
        // this throws before any view is created.
        val arguments = arguments!!
        fromFlag = arguments.getString("fromFlag") ?: ""
        orderDetail = arguments.getSerializable("OrderDetail") as OrderDetailResult
        LogUtil.log("flag -- $fromFlag ; OrderDetail -- $orderDetail")
        return R.layout.fragment_deposit
    }

    interface DepositListener {
        fun onAction()
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun loadData() {

    }

    override fun initListener() {
        bindData(orderDetail)
    }

    // Any failure here, such as views not created yet, is caught and logged, so binding just stops part
    // way.
    private fun bindData(d: OrderDetailResult?){
        try {
            if (d == null) {
                return
            }
            carImg.setImageURI(d.pic)
            // Picks the deposit entry of this type out of the order's deposit list.
            val item = ListUtil.findDeposit(d.deposit, "DEPOSIT_FOR_ILLEGAL")
            //押金
            val sb = StringBuilder()
            sb.append(item.type_name)
            sb.append("¥")
            // The amount is truncated, not rounded, so 500.7 shows as 500.
            sb.append(item.amount.toInt())
            val decimal = item.amount.toInt().toString()//押金金额
            val s = sb.toString()
            // The highlight starts at the ¥ sign. For a 2-character type name and amount 500.7, s
            // has 6 characters and decimal is 500, so the range runs from 2 to 6.
            val differentColorLength = s.length - (decimal.length + 1)
            depositAmount.text = InputValidator.highlight(s, ContextCompat.getColor(activity!!, R.color.color_6), differentColorLength, s.length)
            depositDesc.text = item.type_description
            depositPrompt.text = item.description
            // setDepositListener must be called before this binding runs, or the action is not
            // reported.
            if (item.enabled == 1 && item.status_code != 0) {
                listener?.onAction()
            }
        } catch (e: Exception) {
            LogUtil.log("bindData error -- $e")
        }

    }

    fun setOrderDetail(o: OrderDetailResult?) {
        // Stored first so that a later initListener binds this same order.
        orderDetail = o
        bindData(orderDetail)
    }

    fun setDepositListener(l: DepositListener) {
        listener = l
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
