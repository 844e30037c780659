/*
 * Binds a list of insurance service rows in three layouts and lets the user choose coverage and
 * keep a list of insured people. Each bean from getList() carries a type that picks the layout and
 * an idChecked flag. MyClickListener flips that flag on taps, refreshes the adapter and tells the
 * bound SafeServiceListener. Totals on checked rows come from the InsuranceBean list given to
 * setInsuranceList, matched by id. Person rows share one adapter-wide insuredList, which is seeded
 * from UserPrefs, grown through the add dialog and shrunk by AddPersonAdapter deletes, and every
 * change is reported through onInsuredListChanged.
 */
package com.valsatro.monkeyking.adapter

import android.app.Dialog
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.BaseUrlBean
import com.valsatro.library.bean.InsuranceBean
import com.valsatro.library.bean.InsuranceServiceDatasBean
import com.valsatro.library.bean.InsuredBean
import com.valsatro.library.listeners.NoShakeClickListener
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.util.PriceFormatter
import com.valsatro.library.util.ToastUtil
import com.valsatro.library.util.ValidateUtil
import com.valsatro.library.widget.ClearEditText
import com.valsatro.monkeyking.R

class SafeServiceAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    private var listener: SafeServiceListener? = null
    /**
     * Priced entries that are matched against row or option ids to fill the totals. While this is
     * null, before setInsuranceList is called, no total text is written.
     */
    private var insurances: ArrayList<InsuranceBean>? = null
    /**
     * One list for the whole adapter, not one per row. Every person row binds this same object,
     * and any bind of an unchecked person row clears it and seeds it again.
     */
    private val insuredList = ArrayList<InsuredBean>()
    private var insuredChanged: Boolean = true

    fun getContext() = context

    /**
     * The order here must match the indices returned by getRecycleViewItemType() and dispatched in onBindRecycleViewHolder().
     */
    override fun getItemLayouts(): IntArray {
        return intArrayOf(
                R.layout.item_simple,
                R.layout.item_normal,
                R.layout.item_person
        )
    }

    /**
     * The result selects the layout from getItemLayouts() by index. Type 1 gives item_simple, type 2 gives
     * item_normal, and any other value, null included, falls to the person layout.
     */
    override fun getRecycleViewItemType(position: Int): Int {
        var item: InsuranceServiceDatasBean = (getList()[position]) as InsuranceServiceDatasBean
        return when (item.type) {
            1 -> 0
            2 -> 1
            else -> 2
        }
    }

    /**
     * Dispatches on the same index that getRecycleViewItemType returns. A type-1 bean goes to
     * bindSimpleItem, type 2 goes to bindNormalItem, and every other type goes to bindPersonItem.
     */
    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        when (getRecycleViewItemType(position)) {
            0 -> bindSimpleItem(holder, position)
            1 -> bindNormalItem(holder, position)
            2 -> bindPersonItem(holder, position)
        }
    }

    /**
     * Fills a row that offers two options. It reads options[0] and options[1] directly, so the
     * bean needs at least two options. When the row is checked, the option panel shows and each
     * tick follows its option's isChecked flag. When it is unchecked, the panel is hidden and
     * idChecked is written back as false.
     */
    private fun bindSimpleItem(holder: EasyRecyclerViewHolder?, position: Int) {
        val insurance = getList()[position] as InsuranceServiceDatasBean

        val llSimpleTip: LinearLayout? = holder?.findViewById(R.id.ll_simple_tip) as LinearLayout?
        val clSimpleMain: ConstraintLayout? = holder?.findViewById(R.id.cl_simple_main) as ConstraintLayout?
        val insuranceTitle: TextView? = holder?.findViewById(R.id.tv_simple_title) as TextView?
        val insurance_day_tv: TextView? = holder?.findViewById(R.id.tv_simple_day) as TextView?
        val insurance_sum_tv: TextView? = holder?.findViewById(R.id.tv_simple_total) as TextView?
        val insurance_select: CheckBox? = holder?.findViewById(R.id.tv_simple_status) as CheckBox?

        val ll_third_party: LinearLayout? = holder?.findViewById(R.id.ll_third_party) as LinearLayout?
        val thirdParty1_ll: LinearLayout? = holder?.findViewById(R.id.thirdParty1_ll) as LinearLayout?
        val insurance_tv1: TextView? = holder?.findViewById(R.id.insurance_tv1) as TextView?
        val insurance_price1: TextView? = holder?.findViewById(R.id.insurance_price1) as TextView?
        val insurance_check1: ImageView? = holder?.findViewById(R.id.insurance_select1) as ImageView?
        val thirdParty2_ll: LinearLayout? = holder?.findViewById(R.id.thirdParty2_ll) as LinearLayout?
        val insurance_tv2: TextView? = holder?.findViewById(R.id.insurance_tv2) as TextView?
        val insurance_price2: TextView? = holder?.findViewById(R.id.insurance_price2) as TextView?
        val insurance_check2: ImageView? = holder?.findViewById(R.id.insurance_select2) as ImageView?

        insuranceTitle?.text = insurance.name
        insurance_day_tv?.text = insurance.price
        // Option names and prices are written even when the row is unchecked, so they are already
        // in place when the panel becomes visible again.
        insurance_tv1?.text = insurance.options[0].name
        insurance_price1?.text = insurance.options[0].price
        insurance_tv2?.text = insurance.options[1].name
        insurance_price2?.text = insurance.options[1].price
        if (insurance.idChecked) {
            insurance_select?.isChecked = true
            ll_third_party?.visibility = View.VISIBLE
            insurance_check1?.visibility = if (insurance.options?.get(0)?.isChecked != true) View.INVISIBLE else View.VISIBLE
            insurance_check2?.visibility = if (insurance.options?.get(1)?.isChecked != true) View.INVISIBLE else View.VISIBLE
            insurance_sum_tv?.visibility = View.VISIBLE
            // Cleared first so that a recycled view keeps no stale total when no option id
            // matches.
            insurance_sum_tv?.text = ""
            if (insurances != null && insurances!!.size > 0) {
                // Every pair of priced entry and option is compared, and a later match overwrites
                // an earlier one. With entries x=30 and y=50 and options x and y, the text ends as
                // the formatted 50.
                for (i in 0 until insurances!!.size) {
                    for (item in insurance.options) {
                        val id = insurances?.get(i)?.id ?: ""
                        if (id == item.id) {
                            LogUtil.debug("insurance_sum_tv?.text = " + "￥" + (insurances?.get(i)?.amount ?: "0"))
                            insurance_sum_tv?.text = PriceFormatter().format(insurances?.get(i)?.amount ?: "0")
                        }
                    }
                }
            }
        } else {
            insurance_select?.isChecked = false
            insurance.idChecked = false
            ll_third_party?.visibility = View.GONE
            insurance_sum_tv?.visibility = View.INVISIBLE
            insurance_check1?.visibility = View.INVISIBLE
            insurance_check2?.visibility = View.INVISIBLE
        }

        // Both option panels and the main area share MyClickListener, which tells them apart by
        // view id. The tip area instead passes the bean to onBaseUrlSelected.
        thirdParty1_ll?.setOnClickListener(MyClickListener(position, insurance))
        thirdParty2_ll?.setOnClickListener(MyClickListener(position, insurance))
        llSimpleTip?.setOnClickListener { listener?.onBaseUrlSelected(insurance) }
        clSimpleMain?.setOnClickListener(MyClickListener(position, insurance))
    }


    /**
     * Same pattern as the simple row but without options. The total comes from matching the priced
     * entries against the row's own id, and the last match wins.
     */
    private fun bindNormalItem(holder: EasyRecyclerViewHolder?, position: Int) {
        val insurance = getList()[position] as InsuranceServiceDatasBean

        val llNormalTip: LinearLayout? = holder?.findViewById(R.id.ll_normal_tip) as LinearLayout?
        val clNormalMain: ConstraintLayout? = holder?.findViewById(R.id.cl_normal_main) as ConstraintLayout?
        val insuranceTitle: TextView? = holder?.findViewById(R.id.tv_normal_title) as TextView?
        val insurance_day_tv: TextView? = holder?.findViewById(R.id.tv_normal_day) as TextView?
        val insurance_sum_tv: TextView? = holder?.findViewById(R.id.tv_normal_total) as TextView?
        val insurance_select: CheckBox? = holder?.findViewById(R.id.tv_normal_status) as CheckBox?


        insuranceTitle?.text = insurance.name
        insurance_day_tv?.text = insurance.price
        if (insurance.idChecked) {
            insurance_select?.isChecked = true
            insurance_sum_tv?.visibility = View.VISIBLE
            if (insurances != null && insurances!!.size > 0) {
                for (i in 0 until insurances!!.size) {
                    val id = insurances?.get(i)?.id ?: ""
                    if (id == insurance.id) {
                        insurance_sum_tv?.text = PriceFormatter().format(insurances?.get(i)?.amount.toString())
                    }
                }
            }
        } else {
            insurance_select?.isChecked = false
            insurance_sum_tv?.visibility = View.INVISIBLE
        }

        llNormalTip?.setOnClickListener { listener?.onBaseUrlSelected(insurance) }
        clNormalMain?.setOnClickListener(MyClickListener(position, insurance))
    }


    /**
     * Fills a row whose insured people live in the adapter. The list shown here is insuredList
     * itself, not a copy kept for this row.
     */
    private fun bindPersonItem(holder: EasyRecyclerViewHolder?, position: Int) {
        val insurance = getList()[position] as InsuranceServiceDatasBean

        val clPersonMain: ConstraintLayout? = holder?.findViewById(R.id.cl_person_main) as ConstraintLayout?
        val llPersonTip: LinearLayout? = holder?.findViewById(R.id.ll_person_tip) as LinearLayout?
        val insuranceTitle: TextView? = holder?.findViewById(R.id.tv_person_title) as TextView?
        val insurance_day_tv: TextView? = holder?.findViewById(R.id.tv_person_day) as TextView?
        val insurance_sum_tv: TextView? = holder?.findViewById(R.id.tv_person_total) as TextView?
        val insurance_select: CheckBox? = holder?.findViewById(R.id.tv_person_status) as CheckBox?

        val add_person_layout: ConstraintLayout? = holder?.findViewById(R.id.cl_person_layout) as ConstraintLayout?
        val personRv: EasyRecyclerView? = holder?.findViewById(R.id.personRv) as EasyRecyclerView?
        val addPerson: LinearLayout? = holder?.findViewById(R.id.ll_add_person) as LinearLayout?
        val addPersonTv: TextView? = holder?.findViewById(R.id.tv_add_person) as TextView?
        val personTv: TextView? = holder?.findViewById(R.id.tv_person) as TextView?
        insuranceTitle?.text = insurance.name
        insurance_day_tv?.text = insurance.price
        addPersonTv?.text = "添加被保人（最多9人）"
        val loginStateHelper = UserPrefs(context)
        // Whenever the row is bound unchecked, the shared list is reset to hold only the signed-in
        // user, and only when name, uid and id card are all non-empty. So unchecking a person row
        // drops everyone who was added through the dialog.
        if (!insurance.idChecked) {
            insuredList.clear()
            if (!TextUtils.isEmpty(loginStateHelper.getName()) && !TextUtils.isEmpty(loginStateHelper.getUid()) && !TextUtils.isEmpty(loginStateHelper.getIdCard())) {
                insuredList.add(InsuredBean(loginStateHelper.getName(), loginStateHelper.getUid(), loginStateHelper.getIdCard()))
            }
        }

        if (insurance.idChecked) {
            insurance_select?.isChecked = true
            insurance_sum_tv?.visibility = View.VISIBLE
            add_person_layout?.visibility = View.VISIBLE
            if (insurances != null && insurances!!.size > 0) {
                for (i in 0 until insurances!!.size) {
                    val id = insurances?.get(i)?.id ?: ""
                    if (id == insurance.id) {
                        // a zero amount shows no total; the insured list is reported instead
                        if (insurances?.get(i)?.amount?.toInt() == 0) {
                            // With a zero amount and people in the list, the list is reported
                            // during binding, so the listener may be called again on every rebind
                            // of this row.
                            if (insuredList.size > 0) {
                                listener?.onInsuredListChanged(insuredList)
                            } else {
                                insurance_sum_tv?.visibility = View.INVISIBLE
                            }
                        } else {
                            // A non-zero amount shows the formatted total and forces it visible.
                            insurance_sum_tv?.text = PriceFormatter().format(insurances?.get(i)?.amount ?: "0")
                            insurance_sum_tv?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        } else {
            insurance_select?.isChecked = false
            insurance_sum_tv?.visibility = View.INVISIBLE
            add_person_layout?.visibility = View.GONE
        }
        // A new AddPersonAdapter is built on every bind and handed the shared list, so it always
        // shows the current insuredList.
        val personAdapter = AddPersonAdapter(context)
        personAdapter.setData(insuredList)
        personRv?.adapter = personAdapter
        if (addPerson != null) {
            addPerson.setOnClickListener { showAddPersonDialog(addPerson, personAdapter) }
        }

        personAdapter.setListener(object : AddPersonAdapter.OnDeleteListener {
            override fun onDelete(position: Int) {
                // Positions past the end are ignored. For example, with 2 people a delete at index
                // 2 removes nothing, but the listener below is still notified.
                if (insuredList.size - 1 >= position) {
                    insuredList.removeAt(position)
                    personAdapter.setData(insuredList)
                    personAdapter.notifyDataSetChanged()
                }
                insuredChanged = false
                listener?.onInsuredListChanged(insuredList)
                // The add entry hides at 9 or more people, which is the nine-person cap. The
                // signed-in user seeded from UserPrefs counts toward it.
                if (insuredList.size >= 9) addPerson?.visibility = View.GONE else addPerson?.visibility = View.VISIBLE
            }
        })

        llPersonTip?.setOnClickListener { listener?.onBaseUrlSelected(insurance) }

        // The people label is hidden only while the list is empty.
        personTv?.visibility = if (insuredList.size == 0) View.INVISIBLE else View.VISIBLE
        clPersonMain?.setOnClickListener(MyClickListener(position, insurance))
    }

    /**
     * Opens a full-screen form for name, phone and id card number. The Add button starts disabled,
     * and refreshButtonState enables it only while all three fields hold text. After that, the
     * click handler validates the input and appends the person to insuredList.
     */
    private fun showAddPersonDialog(addPersonLayout: LinearLayout, personAdapter: AddPersonAdapter) {
        //添加被保人对话框
        val alertDialog = Dialog(context, R.style.AlertDialogStyle)
        val addPersonView = LayoutInflater.from(context).inflate(R.layout.add_person_dialog, null)

        val nameEt: ClearEditText = addPersonView.findViewById(R.id.add_person_dialog_name_et)!!
        // Name input must pass ValidateUtil.nameFilter and is capped at 20 characters.
        nameEt.filters = arrayOf(ValidateUtil.nameFilter(), InputFilter.LengthFilter(20))
        val phoneEt: ClearEditText = addPersonView.findViewById(R.id.add_person_dialog_phone_et)!!
        val idcodeEt: ClearEditText = addPersonView.findViewById(R.id.add_person_dialog_idcode_et)!!
        val addPersonDialogAddBt: Button = addPersonView.findViewById(R.id.onAddPerson)!!
        val cancelIv: ImageView = addPersonView.findViewById(R.id.dialog_cancel_iv)!!
        alertDialog.setContentView(addPersonView)
        // Sizing the window after setContentView makes the dialog fill the screen.
        val window = alertDialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        // Failures of show and cancel are swallowed, so a dialog that cannot show leaves the
        // adapter unchanged.
        try {
            alertDialog.show()
        } catch (e: Exception) {

        }

        cancelIv.setOnClickListener {
            try {
                alertDialog.cancel()
            } catch (e: Exception) {

            }
        }

        //检测输入状态，改变ADD的UI状态
        nameEt.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                refreshButtonState(nameEt, phoneEt, idcodeEt, addPersonDialogAddBt)
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        phoneEt.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Recolours the phone text on each keystroke: red while it fails PHONE_REGEX and
                // grey once it matches. This only signals the state and does not block input.
                if (!ValidateUtil.matches(ValidateUtil.PHONE_REGEX, phoneEt.text?.toString())) {
                    phoneEt.setTextColor(getContext().resources.getColor(R.color.color_FF3434))
                } else {
                    phoneEt.setTextColor(getContext().resources.getColor(R.color.color_444444))
                }
                refreshButtonState(nameEt, phoneEt, idcodeEt, addPersonDialogAddBt)
            }

            override fun afterTextChanged(s: Editable) {

            }
        })


        idcodeEt.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                refreshButtonState(nameEt, phoneEt, idcodeEt, addPersonDialogAddBt)
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        addPersonDialogAddBt.setOnClickListener(object : NoShakeClickListener() {

            override fun onNoShakeClick(view: View) {
                // Checks run in this order: phone, name, id card length, id card pattern, then
                // duplicate. The first failure shows a toast and returns, leaving the dialog open.
                if (ValidateUtil.isPhone(phoneEt.text?.toString())) {
                    if (ValidateUtil.isInvalidName(nameEt.text?.toString())) {
                        ToastUtil().show(context, "手机号输入有误")
                        return
                    } else if (idcodeEt.text?.toString()?.length == 18) {
                        // Eighteen characters are required: seventeen digits, then a digit or x/X.
                        // For example, 12345678901234567X passes, while 1234567890123456XX fails.
                        if (!ValidateUtil.matches("^[0-9]{17}[0-9xX]$", idcodeEt.text?.toString())) {
                            ToastUtil().show(context, "身份证号输入有误")
                            return
                        }

                        var isSame = false
                        // Duplicates are found by exact idcard_no text, so the same number entered
                        // once with x and once with X counts as two people.
                        for (index in 0 until insuredList.size) {
                            if (TextUtils.equals(insuredList[index]?.idcard_no, idcodeEt.text?.toString())) {
                                isSame = true
                                break
                            }
                        }
                        if (isSame) {
                            ToastUtil().show(context, "该被保人已存在，请检查身份证号")
                            return
                        }

                        // The dialog closes only after every check has passed.
                        try {
                            alertDialog.cancel()
                        } catch (e: Exception) {

                        }

                        val bean = InsuredBean()
                        bean.name = nameEt.text?.toString()
                        bean.idcard_no = idcodeEt.text?.toString()
                        bean.phone = phoneEt.text?.toString()
                        insuredList.add(bean)
                        personAdapter.setData(insuredList)
                        personAdapter.notifyDataSetChanged()
                        listener?.onInsuredListChanged(insuredList)
                        // Applies the same nine-person cap as the delete path, to the layout
                        // passed in by the row.
                        if (insuredList.size >= 9) addPersonLayout.visibility = View.GONE else addPersonLayout.visibility = View.VISIBLE
                    } else {
                        ToastUtil().show(context, "请输入身份证号")
                    }
                } else {
                    ToastUtil().show(context, "手机号格式错误")
                }
            }
        })

        // Runs after the watchers are attached and before any typing, so the button starts
        // disabled while the fields are empty.
        addPersonDialogAddBt.setBackgroundResource(R.drawable.custom_button_1_disable_background)
        addPersonDialogAddBt.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
        addPersonDialogAddBt.isEnabled = false
    }

    /**
     * Enables the button and gives it the selected look only when all three fields hold text. Any
     * empty field restores the disabled look and state.
     */
    private fun refreshButtonState(nameEt: EditText, phoneEt: EditText, idcodeEt: EditText, button: Button) {
        if (!TextUtils.isEmpty(nameEt?.text.toString())
                && !TextUtils.isEmpty(phoneEt?.text.toString()) && !TextUtils.isEmpty(idcodeEt?.text.toString())) {
            button.setBackgroundResource(R.drawable.custom_button_select)
            button.setTextColor(ContextCompat.getColor(context, R.color.white))
            button.isEnabled = true
        } else {
            button.setBackgroundResource(R.drawable.custom_button_1_disable_background)
            button.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
            button.isEnabled = false
        }
    }

    fun setListener(listener: SafeServiceListener) {
        this.listener = listener
    }

    /**
     * Replaces the priced list by reference and rebinds all rows, so every total is looked up
     * again.
     */
    fun setInsuranceList(option: ArrayList<InsuranceBean>) {
        this@SafeServiceAdapter.insurances = option
        notifyDataSetChanged()
    }

    /**
     * Callbacks for row selection, for changes to the shared insured list and for taps on a row's
     * tip area.
     */
    interface SafeServiceListener {
        fun onInsuranceSelected(insurance: InsuranceServiceDatasBean)

        fun onInsuredListChanged(insuredList: ArrayList<InsuredBean>)

        fun onBaseUrlSelected(baseUrl: BaseUrlBean?)
    }

    /**
     * Holds the row position and bean captured at bind time and applies each tap to that bean. The
     * position is used for single-row refreshes, so it reflects where the row was when it was last
     * bound.
     */
    inner class MyClickListener : View.OnClickListener {

        private var position: Int = 0
        private var insurance: InsuranceServiceDatasBean?

        constructor(position: Int, insurance: InsuranceServiceDatasBean) {
            this.position = position
            this.insurance = insurance
        }

        override fun onClick(view: View?) {
            when (view?.id) {
                // Toggling the simple row on selects the first option by default, and toggling it
                // off clears both options. A full refresh follows instead of notifyItemChanged.
                R.id.cl_simple_main -> {
                    insurance?.idChecked = !(insurance?.idChecked ?: false)
                    if (insurance?.idChecked == true) {
                        insurance?.options?.get(0)?.isChecked = true
                        insurance?.options?.get(1)?.isChecked = false
                    } else {
                        insurance?.options?.get(0)?.isChecked = false
                        insurance?.options?.get(1)?.isChecked = false
                    }
                    notifyDataSetChanged()
                    listener?.onInsuranceSelected(insurance!!)
                }

                // Picking either option also checks the row and unticks the other option, so after
                // such a tap exactly one option is ticked.
                R.id.thirdParty1_ll -> {
                    insurance?.idChecked = true
                    insurance?.options?.get(0)?.isChecked = true
                    insurance?.options?.get(1)?.isChecked = false
                    notifyItemChanged(position)
                    listener?.onInsuranceSelected(insurance!!)
                }
                R.id.thirdParty2_ll -> {
                    insurance?.idChecked = true
                    insurance?.options?.get(0)?.isChecked = false
                    insurance?.options?.get(1)?.isChecked = true
                    notifyItemChanged(position)
                    listener?.onInsuranceSelected(insurance!!)
                }

                // The normal row only flips its flag and refreshes its own position.
                R.id.cl_normal_main -> {
                    insurance?.idChecked = !(insurance?.idChecked ?: false)
                    notifyItemChanged(position)
                    listener?.onInsuranceSelected(insurance!!)
                }

                // Toggling a person row refreshes everything and reports both the selection and
                // the shared list. If the toggle unchecks the row, the following rebind clears
                // that same list object and seeds it again.
                R.id.cl_person_main -> {
                    insurance?.idChecked = !(insurance?.idChecked ?: false)
                    notifyDataSetChanged()
                    insuredChanged = true
                    listener?.onInsuranceSelected(insurance!!)
                    listener?.onInsuredListChanged(insuredList)
                }

            }
        }
    }

    companion object
}
