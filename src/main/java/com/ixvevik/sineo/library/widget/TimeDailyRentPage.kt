/*
 * Shows the cost breakdown of a daily rent order. It inflates its own layout, sets up an
 * eight-column grid for per-day prices and a second list for bill lines, and wires a header click
 * that shows or hides the price grid. setData is the single entry point for data: it fills in the
 * times and the rent and insurance totals with their hourly and daily-average rates, then hands
 * the price list and bill lines to their adapters. Both adapters are created once at init and
 * reused, so each setData call only replaces their lists and reattaches them.
 */
package com.ixvevik.sineo.library.widget

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.ixvevik.sineo.library.R
import com.ixvevik.sineo.library.adapter.DailyPriceAdapter
import com.ixvevik.sineo.library.adapter.TimeCostDetailAdapter
import com.ixvevik.sineo.library.bean.TimeBillBean
import com.ixvevik.sineo.library.bean.TimeOrderDetailResult
import com.ixvevik.sineo.library.util.DateUtil
import com.valsatro.library.util.PriceFormatter
import kotlinx.android.synthetic.main.view_time_cost_day.view.*

// 日租 的明细
class TimeDailyRentPage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
) {

    private var costDetailAdapter: TimeCostDetailAdapter? = null
    private var dailyPriceAdapter: DailyPriceAdapter? = null
    // Toggle state for the price grid. It starts true, so the first click hides the grid and shows
    // the down icon; the flag then flips, and the next click shows the grid again with the up
    // icon.
    private var priceCollapsed = true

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
        inflater.inflate(R.layout.view_time_cost_day, this)
        // Eight cells per row, so for example 10 daily prices fill one full row and two cells of a
        // second.
        val gridLayoutManager = GridLayoutManager(context, 8)
        priceRv?.layoutManager = gridLayoutManager
        // With nested scrolling off, the grid does not take part in nested scrolling with the
        // container that holds it.
        priceRv?.isNestedScrollingEnabled = false
        dailyPriceAdapter = DailyPriceAdapter(context)
        costDetailAdapter = TimeCostDetailAdapter()
        rentLayout.setOnClickListener {
            if (priceCollapsed) {
                priceRv?.visibility = View.GONE
                openRent?.setBackgroundResource(R.mipmap.down_item)
            } else {
                priceRv?.visibility = View.VISIBLE
                openRent?.setBackgroundResource(R.mipmap.up_item)
            }
            priceCollapsed = !priceCollapsed
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData(result: TimeOrderDetailResult?) {
        // A null result leaves every view exactly as it was.
        if (result == null) {
            return
        }
        val bill: TimeBillBean? = result.bill
        // The daily section is shown only when is_short_rent() returns 1; a null bill or any other
        // value hides it.
        dailyLayout.visibility =
            if (bill?.is_short_rent() != null && bill.is_short_rent() == 1) View
                .VISIBLE else View.GONE
        drivingTime.text = DateUtil.formatDuration(bill?.start_time, bill?.end_time)
        startTime.text = DateUtil.formatTime(bill?.start_time)
        endTime.text = DateUtil.formatTime(bill?.end_time)

        rentCostDesc.text =
                "(${PriceFormatter().format(result.hour_price.toString())}/小时 " +
                        "${PriceFormatter().format(result.avg_price.toString())}/日均)"
        rentCost.text = PriceFormatter().format(bill?.rent_amount.toString())

        // The new price list is set before the adapter is attached, so the grid binds with it.
        dailyPriceAdapter?.prices = result.prices
        priceRv?.adapter = dailyPriceAdapter

        insuranceCostDesc.text =
                "(${PriceFormatter().format(result.hour_insurance.toString())}/小时 " +
                        "${PriceFormatter().format(result.basic_insurance.toString())}/日均)"
        insuranceCost.text = PriceFormatter().format(bill?.insurance_amount.toString())

        costDetailAdapter?.items = result.bill_show
        billRv.adapter = costDetailAdapter

        totalCost.text = PriceFormatter().format(bill?.total_amount.toString())

    }
}
