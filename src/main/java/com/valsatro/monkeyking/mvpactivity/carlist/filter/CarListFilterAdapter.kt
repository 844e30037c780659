/*
 * Shows a RecyclerView of filter sections in which each row is a title plus a FlexboxLayout of
 * checkbox chips built from the bean list assigned to that row's position. Before binding, the
 * caller sets the item lists and the adapter's own list, which supplies the titles. A section is
 * first drawn collapsed to three flex lines, and its load-more checkbox rebuilds it in full or
 * collapses it again. Ticking a chip writes the state into its bean, copies it into capacity and
 * transmission beans that have the same name, and moves checkedCount, which is reported to
 * countListener.
 */
package com.valsatro.monkeyking.mvpactivity.carlist.filter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.ixvevik.sineo.library.base.BaseBean
import com.valsatro.library.bean.BrandsBean
import com.valsatro.library.bean.CapacitiesBean
import com.valsatro.library.bean.ConditionPriceBean
import com.valsatro.library.bean.DistancesBean
import com.valsatro.library.bean.ItemCheckStringBean
import com.valsatro.library.bean.TransmissionsBean
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R

class CarListFilterAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    /**
     * Running total of ticks made since creation: each tick adds one and each untick subtracts
     * one. It is not recomputed from the beans, so beans that start out checked are not counted.
     */
    var checkedCount = 0

    var typeItems: List<ItemCheckStringBean>? = null
    var styleItems: List<ItemCheckStringBean>? = null
    var seatItems: List<ItemCheckStringBean>? = null
    var priceItems: List<ConditionPriceBean>? = null
    var distanceItems: List<DistancesBean>? = null
    var brandItems: List<BrandsBean>? = null
    var capacityItems: List<CapacitiesBean>? = null
    var transmissionItems: List<TransmissionsBean>? = null

    /**
     * The setter is private, so only setOnCountChangeListener can assign it.
     */
    var countListener: CountListener? = null
        private set

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val titleView = holder?.findViewById(R.id.item_filter_title) as TextView?
        val flexLayout = holder?.findViewById(R.id.item_filter_flex) as FlexboxLayout?
        val loadMoreView = holder?.findViewById(R.id.item_filter_load_more) as CheckBox?

        titleView?.text = getList()[position].toString()

        // Positions outside 0 to 6 leave items null, which hides the title and builds no chips.
        var items: List<Any>? = null
        when (position) {
            0 -> items = typeItems
            1 -> items = styleItems
            2 -> items = seatItems
            3 -> items = priceItems
            4 -> items = distanceItems
            5 -> items = brandItems
            // For example, 2 capacities and 3 transmissions give 5 chips in one row, with the
            // capacities first.
            6 -> {
                // capacities and transmissions are shown together in one section
                val capacities = capacityItems.orEmpty()
                val transmissions = transmissionItems.orEmpty()
                val merged = ArrayList<Any>()
                merged.clear()
                merged.addAll(capacities)
                merged.addAll(transmissions)
                items = merged
            }
        }
        if (!items.isNullOrEmpty()) {
            titleView?.visibility = View.VISIBLE
        } else {
            titleView?.visibility = View.GONE
        }

        // Each bind starts collapsed, whatever the load-more checkbox showed before.
        handleLines(flexLayout, loadMoreView, false, items)

        // The listener captures the items list resolved for this bind, so toggling re-renders that
        // list.
        loadMoreView?.setOnCheckedChangeListener { _, isChecked ->
            LogUtil.logIfNotDebug("mLoadMoreView, onCheckedChanged")
            handleLines(flexLayout, loadMoreView, isChecked, items)
        }
    }

    override fun getItemLayouts(): IntArray = intArrayOf(R.layout.item_car_list_filter)

    fun setOnCountChangeListener(listener: CountListener) {
        countListener = listener
    }

    // Shows all items when loading more, otherwise collapses to the first three lines
    private fun handleLines(layout: FlexboxLayout?, loadMoreView: CheckBox?, isLoadMore: Boolean, items: List<Any>?) {
        LogUtil.logIfNotDebug("handleLines, isLoadMore = $isLoadMore")
        // The items are rebuilt in full each time, so collapsing later only has to trim the views.
        if (items != null) {
            addFilterViews(layout, items)
            if (layout != null) {
                // flexLines are filled in only after the layout pass, so the line count is read in
                // a posted runnable instead of right after adding views.
                layout.post {
                    if (layout.flexLines.size > 3) {
                        loadMoreView?.visibility = View.VISIBLE
                        if (isLoadMore) {
                            // The collapsed state removed views, so expanding rebuilds every chip
                            // rather than re-adding the missing ones.
                            addFilterViews(layout, items)
                        } else {
                            // Keeps the children counted by itemCount over the first three flex lines
                            // and removes every later child.
                            var count = 0
                            for (line in 0 until 3) {
                                count += layout.flexLines[line]?.itemCount ?: 0
                            }
                            // Example: lines holding 4, 4 and 3 chips give a count of 11, so with
                            // 20 children the last 9 are removed.
                            layout.removeViews(count, layout.childCount - count)
                        }
                    } else {
                        loadMoreView?.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun addFilterViews(layout: FlexboxLayout?, items: List<Any>?) {
        layout?.removeAllViews()
        // All existing chips are dropped first, so calling this again replaces the chips instead
        // of appending to them.
        for (bean in items!!) {
            val view = View.inflate(context, R.layout.item_filter_name, null)
            val cb = view.findViewById<CheckBox>(R.id.item_filter_name)!!
            when (bean) {
                is ItemCheckStringBean -> cb.text = bean.title
                is ConditionPriceBean -> cb.text = bean.name
                is DistancesBean -> cb.text = bean.name
                is BrandsBean -> cb.text = bean.brand_name
                is CapacitiesBean -> cb.text = bean.name
                is TransmissionsBean -> cb.text = bean.transmission
            }
            // The tick is set before the listener is attached, so restoring a bean's state does
            // not fire the listener or change checkedCount.
            cb.isChecked = isChecked(bean)
            cb.setOnCheckedChangeListener { _, isChecked ->
                setChecked(bean, isChecked)
                // This runs on a toggle in any section; an absent capacityItems or
                // transmissionItems list is treated as empty.
                syncCheckedItems(items)
                if (isChecked) {
                    checkedCount++
                    countListener?.onCountChanged(checkedCount)
                } else {
                    checkedCount--
                    countListener?.onCountChanged(checkedCount)
                }
            }
            layout?.addView(view)
        }
    }

    /**
     * For each item in the toggled section, every capacity bean whose name equals the item's name,
     * and every transmission bean whose transmission equals it, takes on the item's tick. For
     * example, unticking a chip named "Auto" also unchecks a transmission bean named "Auto".
     */
    private fun syncCheckedItems(list: List<Any>) {
        for (item in list) {
            for (bean in capacityItems.orEmpty()) {
                if (nameOf(item) == bean.name) {
                    bean.name = nameOf(item)
                    bean.isCheck = isChecked(item)
                }
            }
            for (bean in transmissionItems.orEmpty()) {
                if (nameOf(item) == bean.transmission) {
                    bean.transmission = nameOf(item)
                    bean.isCheck = isChecked(item)
                }
            }
        }
    }

    // The sections hold beans of different classes: a chip's name and tick are read and written
    // through these.
    private fun nameOf(bean: Any): String? = when (bean) {
        is ItemCheckStringBean -> bean.title
        is ConditionPriceBean -> bean.name
        is DistancesBean -> bean.name
        is BrandsBean -> bean.brand_name
        is CapacitiesBean -> bean.name
        is TransmissionsBean -> bean.transmission
        else -> null
    }

    /**
     * Types not matched in the earlier branches are read through BaseBean when they are one, and
     * are otherwise reported as unchecked.
     */
    private fun isChecked(bean: Any): Boolean = when (bean) {
        is ItemCheckStringBean -> bean.isCheck
        is ConditionPriceBean -> bean.isCheck
        is DistancesBean -> bean.isCheck
        is BrandsBean -> bean.isCheck
        is CapacitiesBean -> bean.isCheck
        is BaseBean -> bean.isCheck
        else -> false
    }

    /**
     * Beans that match none of the branches are left unchanged.
     */
    private fun setChecked(bean: Any, checked: Boolean) {
        when (bean) {
            is ItemCheckStringBean -> bean.isCheck = checked
            is ConditionPriceBean -> bean.isCheck = checked
            is DistancesBean -> bean.isCheck = checked
            is BrandsBean -> bean.isCheck = checked
            is CapacitiesBean -> bean.isCheck = checked
            is BaseBean -> bean.isCheck = checked
        }
    }

    /**
     * There is only one view type, matching the single layout from getItemLayouts().
     */
    override fun getRecycleViewItemType(position: Int): Int = 0

    /**
     * Receives the new checkedCount after every chip toggle, in any section.
     */
    interface CountListener {
        fun onCountChanged(count: Int)
    }
}
