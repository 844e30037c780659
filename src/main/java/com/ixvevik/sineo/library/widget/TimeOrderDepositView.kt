/*
 * Shows the vehicle and traffic-violation deposits of a time-share order, each as a row with a
 * name and amount, a description and a status label. setData looks up each deposit type in the
 * order's deposit list and either hides its row or fills it, with applyStatus choosing the label
 * text and button style. Clicks on the two status labels go to a DepositListener registered
 * through setListener. The violation deposit's description is kept in a field so its click can
 * pass it on.
 */
package com.ixvevik.sineo.library.widget

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixvevik.sineo.library.R
import com.ixvevik.sineo.library.bean.DepositBean
import com.ixvevik.sineo.library.bean.TimeOrderDetailResult
import com.ixvevik.sineo.library.util.ButtonStyleUtil
import com.ixvevik.sineo.library.util.InputValidator
import com.ixvevik.sineo.library.util.ListUtil
import kotlinx.android.synthetic.main.view_order_deposit.view.*

/**
 * 分时订单保证金
 */
class TimeOrderDepositView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
) {

    companion object {

        /**
         * Starts from style 4, then switches to style 2 with the text 在线支付 only when the status is
         * DEPOSIT_WAIT_PAYED and enabled is 1. Every other case shows status_name with style 4.
         */
        fun applyStatus(context: Context, timeOthersFeeBean: DepositBean, statusView: TextView?) {

            ButtonStyleUtil.applyStyle(statusView, context, 4)

            if ("DEPOSIT_WAIT_PAYED" == timeOthersFeeBean.status && timeOthersFeeBean.enabled == 1) {
                if (timeOthersFeeBean.enabled == 1) {
                    statusView?.text = "在线支付"
                    ButtonStyleUtil.applyStyle(statusView, context, 2)
                }
            } else {
                statusView?.text = timeOthersFeeBean.status_name
            }
        }
    }

    // Description of the violation deposit from the most recent binding, handed to onIllegalClick
    // when its status label is tapped.
    private var description: String? = null


    init {
        if (attrs != null) {
            parseAttributes(attrs)
        }
        initView()
    }

    private fun parseAttributes(attrs: AttributeSet) {

    }

    private fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_order_deposit, this)

        // Refund info is hidden when the view is built and nothing here shows it again.
        refundInfo.visibility = View.GONE
        vehicleStatus.setOnClickListener {
            listener?.onVehicleClick()
        }

        illegalStatus.setOnClickListener {
            listener?.onIllegalClick(description)
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData(result: TimeOrderDetailResult?) {
        bindVehicleDeposit(result)
        bindIllegalDeposit(result)
    }

    private fun bindIllegalDeposit(result: TimeOrderDetailResult?) {
        // Looks up the DEPOSIT_FOR_ILLEGAL entry; if there is none, both the row and the
        // description are hidden.
        val deposit = ListUtil.findDeposit(result?.deposit, "DEPOSIT_FOR_ILLEGAL")
        if (deposit == null) {
            illegal_linear_layout?.visibility = View.GONE
            illegalDesc?.visibility = View.GONE
        } else {
            illegal_linear_layout?.visibility = View.VISIBLE
            illegalDesc?.visibility = View.VISIBLE
            // The amount is truncated to an integer, so a type name of Deposit with 500.9 becomes
            // Deposit¥500. The highlight runs from 7, the type name's length, to 11, the end, so
            // only the ¥ sign and the amount take the colour.
            val illegalName = deposit.type_name + "¥" + deposit.amount.toInt()
            illegalDeposit.text = InputValidator.highlight(
                illegalName,
                ContextCompat.getColor(context, R.color.color_6),
                deposit.type_name?.length ?: 0,
                illegalName.length
            )
            illegalDesc.text = deposit.type_description
            description = deposit.description
            applyStatus(context, deposit, illegalStatus)
        }
    }

    private fun bindVehicleDeposit(result: TimeOrderDetailResult?) {
        // Only the DEPOSIT_FOR_CAR entry is used; without it the vehicle row and description are
        // hidden.
        val deposit = ListUtil.findDeposit(result?.deposit, "DEPOSIT_FOR_CAR")
        if (deposit == null) {
            vehicle_linear_layout?.visibility = View.GONE
            vehicleDesc?.visibility = View.GONE
        } else {
            vehicle_linear_layout?.visibility = View.VISIBLE
            vehicleDesc?.visibility = View.VISIBLE
            val vehicleName = deposit.type_name + "¥" + deposit.amount.toInt()
            vehicleDeposit.text = InputValidator.highlight(
                vehicleName,
                ContextCompat.getColor(context, R.color.color_6),
                deposit.type_name?.length ?: 0,
                vehicleName.length
            )
            vehicleDesc.text = deposit.type_description
            applyStatus(context, deposit, vehicleStatus)
        }
    }

    fun setListener(l: DepositListener) {
        listener = l
    }

    // Stays null until setListener is called, and the ?. calls in the click handlers skip clicks
    // made before then.
    private var listener: DepositListener? = null

    interface DepositListener {
        fun onVehicleClick()
        fun onIllegalClick(content: String?)
    }

}
