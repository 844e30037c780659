/*
 * Shows a full-screen filter dialog for the car list and reports the chosen filter conditions back
 * through the LiveDataBus. The car types and the current conditions (a JSON string) arrive on
 * sticky bus channels, so they reach the dialog even if they were posted before it opened. User
 * picks live in CarListFilterAdapter. Each change is copied back into the ConditionsBean and
 * re-run through CarTypeListUtil to update the match count. Confirm serializes the conditions to
 * JSON and posts them on a result channel before dismissing.
 */
package com.valsatro.monkeyking.mvpactivity.carlist.filter

import android.arch.lifecycle.Observer
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.google.gson.Gson
import com.valsatro.library.bean.CartypesBean
import com.valsatro.library.bean.CartypesSortedBean
import com.valsatro.library.bean.ConditionsBean
import com.valsatro.library.util.CarTypeListUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.jeremyliao.livedatabus.LiveDataBus

class CarListFilterFragment : DialogFragment() {

    companion object

    private var rootView: View? = null
    private var recyclerView: EasyRecyclerView? = null
    private var backButton: ImageView? = null
    private var confirmButton: TextView? = null
    private var clearButton: TextView? = null
    private var carNumberText: TextView? = null

    private var adapter: CarListFilterAdapter? = null

    /**
     * Set only by the sticky type channel; until both this and conditions are non-null, no count
     * is computed.
     */
    private var carTypes: List<CartypesBean>? = null
    private var conditions: ConditionsBean? = null
    private var sortedCarTypes: List<CartypesSortedBean>? = null

    /**
     * Size of the last filtered list; zero disables the confirm button.
     */
    private var carTypeCount: Int = 0

    /**
     * One title per filter section, passed to the adapter as its row list on every bind, so the
     * adapter shows these seven sections in this order.
     */
    private val filterTitles = arrayOf(
            "商家类型",
            "特色服务",
            "租车公司",
            "价格",
            "距离",
            "品牌",
            "座位/挡位")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Uses the inflated layout only when the superclass supplies no view; the child views are
        // looked up from whichever root results.
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_car_list_filter, container)
        }
        recyclerView = rootView?.findViewById(R.id.fragment_filter_recycler)
        backButton = rootView?.findViewById(R.id.fragment_filter_back)
        confirmButton = rootView?.findViewById(R.id.fragment_filter_confirm)
        clearButton = rootView?.findViewById(R.id.fragment_filter_clear)
        carNumberText = rootView?.findViewById(R.id.fragment_filter_car_number)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backButton?.setOnClickListener {
            dismiss()
        }
        confirmButton?.setOnClickListener {
            val gson = Gson()
            val jsonstr = gson.toJson(conditions)
            LiveDataBus.get()
                    .with("CAR_LIST_FILTER_RESULT")
                    .setValue(jsonstr)
            dismiss()
        }
        clearButton?.setOnClickListener {
            resetAllChecks()
        }
        // The non-null assertion needs the fragment attached to a context when its view is
        // created.
        adapter = CarListFilterAdapter(context!!)
        adapter?.setOnCountChangeListener(object : CarListFilterAdapter.CountListener {
            override fun onCountChanged(checkNumber: Int) {
                // Write the adapter's picks into conditions first, so the recount below filters
                // with the new selection.
                syncConditions(checkNumber)
                updateResultCount()
            }
        })
        LiveDataBus.get()
                .with("CAR_LIST_FILTER_TYPE")
                .observeSticky(this, Observer<Any> { t ->
                    t?.let {
                        // The cast is unchecked; a non-list value posted on this channel fails
                        // here at runtime.
                        carTypes = t as List<CartypesBean>
                        updateResultCount()
                    }
                })
        val gson = Gson()
        LiveDataBus.get()
                .with("CAR_LIST_FILTER_BEAN", String::class.java)
                .observeSticky(this, Observer<String>(fun(t: String?) {
                    // Replaces conditions with a fresh object on each emission, discarding picks
                    // made since the previous one, then rebinds the adapter from it.
                    conditions = gson.fromJson<ConditionsBean>(t, ConditionsBean::class.java)
                    LogUtil.log("mConditionsBean--->${conditions}")
                    bindAdapter()
                    updateResultCount()
                }))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //全屏代码
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0xffffffff.toInt()))
        val attributes = dialog?.window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.gravity = Gravity.TOP
        dialog?.window?.attributes = attributes
    }

    /**
     * 同步选择条件
     */
    private fun syncConditions(checkNumber: Int) {
        // Does nothing when no conditions have arrived yet, so picks made before that are not
        // recorded.
        conditions?.run {
            iconTagsCheck = adapter?.typeItems
            serviceTagsCheck = adapter?.styleItems
            companiesCheck = adapter?.seatItems
            brands = adapter?.brandItems
            capacities = adapter?.capacityItems
            distances = adapter?.distanceItems
            transmissions = adapter?.transmissionItems
            this.checkNumber = checkNumber
        }
    }

    /**
     * 重置所有选择项
     */
    private fun resetAllChecks() {
        // Each loop uses orEmpty, so a null list in conditions is skipped instead of failing.
        for (iconTag in conditions?.iconTagsCheck.orEmpty()) {
            iconTag.isCheck = false
        }
        for (serviceTag in conditions?.serviceTagsCheck.orEmpty()) {
            serviceTag.isCheck = false
        }
        for (company in conditions?.companiesCheck.orEmpty()) {
            company.isCheck = false
        }
        for (price in conditions?.prices.orEmpty()) {
            price.isCheck = false
        }
        for (distance in conditions?.distances.orEmpty()) {
            distance.isCheck = false
        }
        for (brand in conditions?.brands.orEmpty()) {
            brand.isCheck = false
        }
        for (capacity in conditions?.capacities.orEmpty()) {
            capacity.isCheck = false
        }
        for (transmission in conditions?.transmissions.orEmpty()) {
            transmission.isCheck = false
        }
        // bindAdapter restores checkedCount from the old checkNumber, so the count is zeroed after
        // it. syncConditions(0) then stores zero in conditions as well.
        bindAdapter()
        adapter?.checkedCount = 0
        syncConditions(0)
        updateResultCount()
    }

    /**
     * 绑定Adapter
     */
    private fun bindAdapter() {
        // Resets the rows to the seven section titles before the item lists are attached.
        adapter?.setList(filterTitles.toList())
        adapter?.checkedCount = conditions?.checkNumber ?: 0
        // Each list is assigned only when non-null, so a missing list leaves the adapter's
        // previous list in place.
        conditions?.iconTagsCheck?.let {
            adapter?.typeItems = it
        }
        conditions?.serviceTagsCheck?.let {
            adapter?.styleItems = it
        }
        conditions?.companiesCheck?.let {
            adapter?.seatItems = it
        }
        conditions?.prices?.let {
            adapter?.priceItems = it
        }
        conditions?.distances?.let {
            adapter?.distanceItems = it
        }
        conditions?.brands?.let {
            adapter?.brandItems = it
        }
        conditions?.capacities?.let {
            adapter?.capacityItems = it
        }
        conditions?.transmissions?.let {
            adapter?.transmissionItems = it
        }
        // Reassigning the adapter makes the list redraw with the rebound data.
        recyclerView?.adapter = adapter
    }

    /**
     * 更新结果显示
     */
    private fun updateResultCount() {
        if (carTypes == null || conditions == null) return
        // The filtered result depends on both inputs; for example, 12 matching types produce the
        // text "共12款车型可选".
        sortedCarTypes = CarTypeListUtil.filterCarTypes(carTypes!!, conditions!!)
        carTypeCount = sortedCarTypes?.size ?: 0
        if (carTypeCount > 0) {
            carNumberText?.text = "共$carTypeCount" + "款车型可选"
        } else {
            carNumberText?.text = "当前筛选条件下没有可用车型"
        }
        // Prevents posting conditions that match no car type.
        confirmButton?.isEnabled = carTypeCount != 0
    }
}
