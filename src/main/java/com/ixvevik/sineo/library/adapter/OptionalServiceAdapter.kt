/*
 * Lists optional Insurance items in three layouts chosen by each item's type and tracks which ones
 * the user has ticked. Ticked state lives in checkedIds, keyed by insurance id, so it survives
 * view recycling. Type 1 items get a cached OptionalInsuranceAdapter of sub-options, type 3 items
 * get an add-person area, and the rest are plain rows. Each toggle first needs PermissionChecker
 * to pass; otherwise it requests permission with code 1001. Amounts from setInsuranceBeans are
 * matched to rows by id, and events leave through OptionalServiceListener.
 */
package com.ixvevik.sineo.library.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.ixvevik.sineo.library.R
import com.ixvevik.sineo.library.bean.Insurance
import com.ixvevik.sineo.library.bean.InsuranceBean
import com.ixvevik.sineo.library.util.ListUtil
import com.ixvevik.sineo.library.util.PermissionChecker
import com.ixvevik.sineo.library.util.PermissionRequester

@SuppressLint("SetTextI18n")
class OptionalServiceAdapter(val context: Context) : EasyRecyclerViewAdapter() {

    companion object

    private var listener: OptionalServiceListener? = null

    private var insuranceBeans: ArrayList<InsuranceBean>? = null

    private var selectedPosition = -1

    /**
     * Ids of ticked items; every bind reads it to set the check box, and every toggle adds or
     * removes the id.
     */
    private val checkedIds = HashSet<String>()

    /**
     * One option adapter per insurance id, created on first bind and reused afterwards.
     */
    private val optionAdapters = HashMap<String, OptionalInsuranceAdapter>()

    override fun getItemLayouts(): IntArray = intArrayOf(
        R.layout.adapter_optional_service1,
        R.layout.adapter_optional_service2,
        R.layout.adapter_optional_service3
    )

    /**
     * The returned index picks from getItemLayouts in order: type 1 uses the first layout, type 3
     * the third, and type 2, any other type or a null item the second.
     */
    override fun getRecycleViewItemType(position: Int): Int {
        val insurance = getList()[position] as Insurance?
        return when (insurance?.type ?: 0) {
            1 -> 0
            2 -> 1
            3 -> 2
            else -> 1
        }
    }

    override fun onBindRecycleViewHolder(viewHolder: EasyRecyclerViewHolder, position: Int) {
        // The type is worked out again here so the branch below matches the layout that was
        // inflated for this position.
        val itemType = getRecycleViewItemType(position)
        // Unlike getRecycleViewItemType, this cast needs a non-null item at every position.
        val insurance = getList()[position] as Insurance
        viewHolder.findViewById<ImageView>(R.id.mIvTips).setOnClickListener {
            listener?.onDescriptionClick(insurance.description)
        }

        viewHolder.findViewById<TextView>(R.id.mTvTitle).text = insurance.name
        viewHolder.findViewById<TextView>(R.id.mTvPrice).text = insurance.price
        val itemLayout = viewHolder.findViewById<LinearLayout>(R.id.mLayoutOptional)
        val cbChecked = viewHolder.findViewById<CheckBox>(R.id.mCbChecked)
        cbChecked.isChecked = checkedIds.contains(insurance.id)
        val selectedCost = viewHolder.findViewById<TextView>(R.id.mTvSelectedCost)
        // Cleared first so a recycled view never keeps another row's cost when no amount matches
        // this id.
        selectedCost.text = ""
        when (itemType) {
            0 -> bindInsuranceWithOptions(viewHolder, insurance, cbChecked, itemLayout, selectedCost)
            1 -> bindSimpleInsurance(insurance, cbChecked, itemLayout, selectedCost)
            2 -> bindAddPersonInsurance(viewHolder, insurance, cbChecked, itemLayout, selectedCost)
            else -> {
            }
        }
    }

    /**
     * Choosing a sub-option ticks the outer check box, records the id and moves the option tick;
     * it does not call onInsuranceCheckedChanged.
     */
    private inner class OptionalInsuranceClickListener(private val checkBox: CheckBox, private val adapter: OptionalInsuranceAdapter, private val id: String) :
        EasyRecyclerViewHolder.OnItemClickListener {
        override fun onItemClick(view: View?, position: Int) {
            checkBox.isChecked = true
            checkedIds.add(id)
            adapter.setSelectedPosition(position)

            val insurance = adapter.getItem(position) as Insurance?
        }
    }

    private fun bindInsuranceWithOptions(
        holder: EasyRecyclerViewHolder,
        insurance: Insurance,
        checkBox: CheckBox,
        layout: LinearLayout,
        cost: TextView
    ) {
        val adapter = optionAdapters.getOrPut(insurance.id) { OptionalInsuranceAdapter() }
        val recyclerView = holder.findViewById<EasyRecyclerView>(R.id.iRv)
        // Each row keeps one inner adapter for its options, so a rebind keeps the chosen option.
        adapter.setList(insurance.options)
        recyclerView.adapter = adapter
        // A new click listener is attached on each bind so it refers to the check box of the view
        // now showing this item.
        adapter.setOnItemClickListener(OptionalInsuranceClickListener(checkBox, adapter, insurance.id))
        layout.setOnClickListener {
            if (PermissionChecker.check(context)) {
                var isChecked = checkBox.isChecked
                isChecked = !isChecked
                checkBox.isChecked = isChecked
                if (checkBox.isChecked) checkedIds.add(insurance.id) else checkedIds.remove(insurance.id)

                // Ticking picks the first option by default and unticking clears the option tick;
                // for example, options [A, B] with B chosen come back as A after an untick and
                // retick.
                if (checkBox.isChecked) {
                    adapter.setSelectedPosition(0) // Default selection
                } else {
                    adapter.setSelectedPosition(-1)
                }

                listener?.onInsuranceCheckedChanged(checkBox.isChecked, insurance.id)
            } else {
                PermissionRequester.request(context, 1001)
            }
        }
        // If several amounts share this id the last one wins; no match leaves the cost blank.
        if (!ListUtil.isEmpty(insuranceBeans) && !TextUtils.isEmpty(insurance.id)) {
            insuranceBeans!!.forEach {
                if (TextUtils.equals(insurance.id, it.id)) {
                    cost.text = "￥${it.amount}"
                }
            }
        }
    }

    private fun bindAddPersonInsurance(
        holder: EasyRecyclerViewHolder,
        insurance: Insurance,
        checkBox: CheckBox,
        layout: LinearLayout,
        cost: TextView
    ) {
        val countStr = "(最多9人)"
        holder.findViewById<TextView>(R.id.mTvAddPersonCount).text = countStr

        val addLayout = holder.findViewById<LinearLayout>(R.id.mLayoutAddPerson)
        addLayout.setOnClickListener {
            listener?.onAddPersonClick()
        }
        val personRv = holder.findViewById<EasyRecyclerView>(R.id.personRv)
        // Visibility follows the check box just set from checkedIds, so the person list and add
        // button show only for a ticked item.
        val personVisibility = if (checkBox.isChecked) View.VISIBLE else View.GONE
        personRv.visibility = personVisibility
        addLayout.visibility = personVisibility
        layout.setOnClickListener {
            if (PermissionChecker.check(context)) {
                var isChecked = checkBox.isChecked
                isChecked = !isChecked
                checkBox.isChecked = isChecked
                if (checkBox.isChecked) checkedIds.add(insurance.id) else checkedIds.remove(insurance.id)

                // The click handler changes visibility directly, since nothing here rebinds the
                // row after a toggle.
                if (checkBox.isChecked) {
                    personRv.visibility = View.VISIBLE
                    addLayout.visibility = View.VISIBLE
                } else {
                    personRv.visibility = View.GONE
                    addLayout.visibility = View.GONE
                }

                listener?.onInsuranceCheckedChanged(checkBox.isChecked, insurance.id)
            } else {
                PermissionRequester.request(context, 1001)
            }
        }
        if (!ListUtil.isEmpty(insuranceBeans) && !TextUtils.isEmpty(insurance.id)) {
            insuranceBeans!!.forEach {
                if (TextUtils.equals(insurance.id, it.id)) {
                    cost.text = "￥${it.amount}"
                }
            }
        }
    }

    private fun bindSimpleInsurance(
        insurance: Insurance,
        checkBox: CheckBox,
        layout: LinearLayout,
        cost: TextView
    ) {
        // Plain rows only toggle and report; they hold no sub-list or extra views.
        layout.setOnClickListener {
            if (PermissionChecker.check(context)) {
                var isChecked = checkBox.isChecked
                isChecked = !isChecked
                checkBox.isChecked = isChecked
                if (checkBox.isChecked) checkedIds.add(insurance.id) else checkedIds.remove(insurance.id)

                listener?.onInsuranceCheckedChanged(checkBox.isChecked, insurance.id)
            } else {
                PermissionRequester.request(context, 1001)
            }
        }
        if (!ListUtil.isEmpty(insuranceBeans) && !TextUtils.isEmpty(insurance.id)) {
            insuranceBeans!!.forEach {
                if (TextUtils.equals(insurance.id, it.id)) {
                    cost.text = "￥${it.amount}"
                }
            }
        }
    }

    /**
     * Replaces the amounts and redraws every row so each cost text is looked up again.
     */
    fun setInsuranceBeans(list: ArrayList<InsuranceBean>) {
        insuranceBeans = list
        notifyDataSetChanged()
    }

    fun setListener(listener: OptionalServiceListener) {
        this.listener = listener
    }

    interface OptionalServiceListener {
        fun onInsuranceCheckedChanged(isChecked: Boolean, id: String)
        fun onAddPersonClick()
        fun onDescriptionClick(description: String)
    }

}
