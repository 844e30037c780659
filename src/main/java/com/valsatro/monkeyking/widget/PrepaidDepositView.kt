/*
 * A ConstraintLayout widget for choosing how an order's pre-authorized deposit is paid: online,
 * through the INET channel, or by the credit (ZHIMA) mode. setData fills in labels, visibility and
 * enabled state from a CalcResult. Button clicks and radio-group changes update payType and report
 * to a DepositListener. The host reports results back through setPayID, setCreditPaySuccess and
 * setApplyVerification; these move checkedType and selectedPayId, re-check the matching button and
 * ask the listener to refresh.
 */
package com.valsatro.monkeyking.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.valsatro.library.bean.CalcResult
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.StringUtils
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.listener.DepositListener

import java.util.HashMap

/**
 * 预授权定金
 */
class PrepaidDepositView : ConstraintLayout, View.OnClickListener {
    /**
     * Stays null until setListener is called, and every callback goes through ?., so events before
     * then reach no one.
     */
    private var listener: DepositListener? = null
    private var payId: String? = null
    /**
     * Holds the id that getPreCreditPayID treats as a valid pre-credit; choosing online or union
     * clears it to "".
     */
    private var selectedPayId: String? = null
    private var creditPaySuccess: Boolean = false
    /**
     * One of "ONLINE", "INET" or "ZHIMA", set by the radio group's change listener.
     */
    private var payType = "ONLINE"
    /**
     * Copied from deposit_inet.enabled in setData, or 0 when that is absent, and passed on to
     * onPayButtonClick.
     */
    private var inetEnabled: Int = 0
    /**
     * Mode code read by setBtnChecked: 0 is online, 1 is credit, 2 is union.
     */
    private var checkedType: Int = 0

    private var viewCache: HashMap<Int, View?>? = null

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0)
            : super(context, attributeSet, defStyle) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.view_prepaid_deposit, this)

        // Must follow the inflate, because getCachedView finds the children with findViewById.
        setupListeners()
    }


    /**
     * Each radio button has two listeners: onClick runs the mode logic, and the group's change
     * listener maps the checked id to payType.
     */
    private fun setupListeners() {
        (getCachedView(R.id.btn_submitodr_cardeposit_zm) as RadioButton).setOnClickListener(this)
        (getCachedView(R.id.btn_submitodr_cardeposit2_online) as RadioButton).setOnClickListener(this)
        (getCachedView(R.id.btn_submitodr_cardeposit_union) as RadioButton).setOnClickListener(this)
        (getCachedView(R.id.rg_pre_deposit) as RadioGroup)
                .setOnCheckedChangeListener { radioGroup, id ->
                    when (id) {
                        R.id.btn_submitodr_cardeposit2_online -> payType = "ONLINE"
                        R.id.btn_submitodr_cardeposit_union -> payType = "INET"
                        R.id.btn_submitodr_cardeposit_zm -> payType = "ZHIMA"
                    }

                    LogUtil.log("deposit_pay_type->when->$payType")
                    // This also fires when setBtnChecked checks a button from code, because the
                    // RadioGroup reports those changes as well.
                    listener?.onPayTypeSelected(payType)
                }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only forwards inetEnabled; checkedType and selectedPayId move to type 2 only when
            // setApplyVerification(true) is called.
            R.id.btn_submitodr_cardeposit_union -> listener?.onPayButtonClick(inetEnabled)
            R.id.btn_submitodr_cardeposit2_online -> {
                checkedType = 0
                setBtnChecked(checkedType)
                selectedPayId = ""
                listener?.onCashModeSelected()
            }
            R.id.btn_submitodr_cardeposit_zm -> {
                // With no selected id and no earlier credit success, the listener is asked to
                // start credit mode. Otherwise selectedPayId is restored from payId. For example,
                // after setPayID("42") the click takes the else branch.
                if (TextUtils.isEmpty(selectedPayId) && !creditPaySuccess) {
                    listener?.onCreditModeSelected()
                } else {
                    selectedPayId = payId
                    checkedType = 1
                    listener?.onRefresh()
                }
            }
        }
    }

    companion object
    fun setData(result: CalcResult) {
        // When deposit_credit is null, no view is touched.
        val depositCredit = result.deposit_credit ?: return

        val deposit_inet = result.deposit_inet
        val deposit_online = result.deposit_online

        (getCachedView(R.id.btn_submitodr_cardeposit_zm) as RadioButton).text = depositCredit.name
        (getCachedView(R.id.btn_submitodr_cardeposit_union) as RadioButton).text = deposit_inet?.name
        (getCachedView(R.id.btn_submitodr_cardeposit2_online) as RadioButton).text = deposit_online?.name

        // An enabled value of 0 disables the union button; any other number enables it.
        inetEnabled = deposit_inet?.enabled ?: 0
        (getCachedView(R.id.btn_submitodr_cardeposit_union) as RadioButton).isEnabled = inetEnabled != 0

        // For VIP users the credit description appears in the tip and the whole radio group is
        // hidden.
        if (depositCredit.is_vip == 1) {
            (getCachedView(R.id.tv_v8_tip) as TextView).text = depositCredit.description
            (getCachedView(R.id.tv_v8_tip) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.rg_pre_deposit) as RadioGroup).visibility = View.GONE
        } else {
            (getCachedView(R.id.btn_submitodr_cardeposit_zm) as RadioButton).visibility =
                    if (depositCredit.show == 1) View.VISIBLE else View.GONE
            (getCachedView(R.id.btn_submitodr_cardeposit_union) as RadioButton).visibility =
                    if (deposit_inet?.show == 1) View.VISIBLE else View.GONE

            (getCachedView(R.id.btn_submitodr_cardeposit2_online) as RadioButton).visibility =
                    if (deposit_online?.show == 1) View.VISIBLE else View.GONE

            (getCachedView(R.id.tv_v8_tip) as TextView).visibility = View.GONE
            (getCachedView(R.id.rg_pre_deposit) as RadioGroup).visibility = View.VISIBLE

            (getCachedView(R.id.tv_pre_deposit_paid) as TextView).visibility = View.VISIBLE
            // The paid text follows the checked button: the credit description, the inet
            // description, or else the deposit_tips names appended in color to an empty builder.
            if ((getCachedView(R.id.btn_submitodr_cardeposit_zm) as RadioButton).isChecked) {
                (getCachedView(R.id.tv_pre_deposit_paid) as TextView).text = depositCredit.description
            } else {
                if ((getCachedView(R.id.btn_submitodr_cardeposit_union) as RadioButton).isChecked) {
                    (getCachedView(R.id.tv_pre_deposit_paid) as TextView).text = deposit_inet?.description
                } else {
                    (getCachedView(R.id.tv_pre_deposit_paid) as TextView).text =
                            SpannableStringBuilder("").apply { StringUtils.appendColoredNames(this, result.deposit_tips) }
                }
            }
        }
    }

    fun setPayID(payID: String) {
        payId = payID
        // Also marks the id as selected, so a non-empty payID makes getPreCreditPayID return true.
        selectedPayId = payId

    }

    fun setCreditPaySuccess(creditPaySuccess: Boolean) {
        this.creditPaySuccess = creditPaySuccess
        // Example: setPayID("42") then setCreditPaySuccess(true) sets checkedType to 1 and checks
        // the credit button. With an empty selectedPayId, the previous button is checked again.
        if (this.creditPaySuccess && !TextUtils.isEmpty(selectedPayId)) {
            checkedType = 1
        }
        setBtnChecked(checkedType)
        listener?.onRefresh()
    }

    fun setApplyVerification(result: Boolean) {
        // When false, checkedType is kept and the current button is checked again before the
        // refresh.
        if (result) {
            checkedType = 2
            selectedPayId = ""
        }
        setBtnChecked(checkedType)
        listener?.onRefresh()
    }

    /**
     * Any value other than 0, 1 or 2 changes nothing.
     */
    private fun setBtnChecked(checkedType: Int) {
        when (checkedType) {
            0 -> {
                selectedPayId = ""
                (getCachedView(R.id.btn_submitodr_cardeposit2_online) as RadioButton).isChecked = true
            }
            1 -> {
                (getCachedView(R.id.btn_submitodr_cardeposit_zm) as RadioButton).isChecked = true
            }
            2 -> {
                selectedPayId = ""
                (getCachedView(R.id.btn_submitodr_cardeposit_union) as RadioButton).isChecked = true
            }
        }
    }

    fun setListener(listener: DepositListener) {
        this.listener = listener
    }

    /**
     * @return true if have valid pre credit, false otherwise
     */
    fun getPreCreditPayID(): Boolean {
        // True only when selectedPayId is neither null nor "".
        return !TextUtils.isEmpty(selectedPayId)
    }

    fun getPayID(): String {
        // Returns "" if setPayID was never called.
        return payId ?: ""
    }


    fun getCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A null lookup is stored as null, so the next call runs findViewById again.
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }
}
