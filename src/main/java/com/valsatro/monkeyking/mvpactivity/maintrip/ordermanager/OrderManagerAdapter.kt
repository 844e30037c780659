/*
 * Fills each row of a rental-order list with one OrdersBean and turns the row's two action buttons
 * into navigation or LiveDataBus messages. For each row, onBindRecycleViewHolder fills in the
 * text, image, dates and divider. setButtonState then picks which buttons show and what they say
 * from the order status. Last, a Click listener bound to that order acts on whichever label was
 * tapped. The search period from the sticky CHANGE_CONDITION_AGAIN channel is kept in two fields
 * that Click reads when booking again.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip.ordermanager

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.example.calendarlibrary.util.DateTimeUtils
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.OrdersBean
import com.valsatro.library.util.CommonUtil
import com.valsatro.library.util.DateUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.carlist.CarListActivity
import com.valsatro.monkeyking.mvpactivity.orderdetail.OrderDetailActivity
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity
import com.valsatro.monkeyking.mvpactivity.sendcomment.SendCommentActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.util.Date

class OrderManagerAdapter(context: Context, iBasePresenter: BasePresenter<*>) : EasyRecyclerViewAdapter() {

    private val context = context
    private val presenter = iBasePresenter
    private var startTime: Date? = null
    private var endTime: Date? = null

    init {
        // Remembers the changed search period so that booking again can reuse it
        LiveDataBus.get().with("CHANGE_CONDITION_AGAIN").observeSticky(context as BaseActivity, Observer<Any> { t ->
            run {
                // The payload is treated as a map of dates, so a missing key leaves the matching
                // field null.
                t as Map<String, Date?>
                startTime = t["CHANGE_CONDITION_TIME_START"]
                endTime = t["CHANGE_CONDITION_TIME_END"]
            }
        })
    }

    /**
     * These are the order id key and the values of the ORDER_MANAGER_ITEM_GO_WHERE entry in maps
     * that Click posts.
     */
    companion object {
        private const val ORDER_MANAGER_ITEM_GO_ADVANCE = "ORDER_MANAGER_ITEM_GO_ADVANCE"
        private const val ORDER_MANAGER_ITEM_GO_RELET = "ORDER_MANAGER_ITEM_GO_RELET"
        private const val ORDER_MANAGER_ITEM_GO_SETTLEMENT = "ORDER_MANAGER_ITEM_GO_SETTLEMENT"
        private const val ORDER_MANAGER_ITEM_ORDER_ID = "ORDER_MANAGER_ITEM_ORDER_ID"
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        // Each view is looked up with safe calls, so a null holder or a missing view leaves that
        // variable null and later writes to it are skipped. The image view is the exception: it is
        // unwrapped with !! below.
        val root = holder?.findViewById(R.id.item_main_order_root) as ConstraintLayout?
        val state = holder?.findViewById(R.id.item_main_order_state) as TextView?
        val carName = holder?.findViewById(R.id.item_main_order_car_name) as TextView?
        val carInfo = holder?.findViewById(R.id.item_main_order_car_info) as TextView?
        val price = holder?.findViewById(R.id.item_main_order_price) as TextView?
        val timeGet = holder?.findViewById(R.id.item_main_order_time_get) as TextView?
        val timeReturn = holder?.findViewById(R.id.item_main_order_time_return) as TextView?
        val dateGet = holder?.findViewById(R.id.item_main_order_date_get) as TextView?
        val dateReturn = holder?.findViewById(R.id.item_main_order_date_return) as TextView?
        val interval = holder?.findViewById(R.id.item_main_order_days_interval) as TextView?
        val addressGet = holder?.findViewById(R.id.item_main_order_address_get) as TextView?
        val addressReturn = holder?.findViewById(R.id.item_main_order_address_return) as TextView?
        val pic = holder?.findViewById(R.id.item_main_order_image) as ImageView?
        val bottomLine = holder?.findViewById<View>(R.id.item_main_order_bottom_line)
        val leftButton = holder?.findViewById(R.id.item_main_order_left_button) as TextView?
        val rightButton = holder?.findViewById(R.id.item_main_order_right_button) as TextView?

        val orderBean = getList()[position] as OrdersBean
        // The same car icon is shown while the image loads and when loading fails.
        Glide.with(context).load(orderBean.pic).apply(RequestOptions().placeholder(R.mipmap.icon_place_car)
                .error(R.mipmap.icon_place_car)).into(pic!!)

        with(orderBean) {
            carName?.text = type
            state?.text = status_name

            // Only ORDER_STATUS_1 orders show payment. Every other status shows total_amount.
            if (status == OrdersBean.ORDER_STATUS_1) {
                price?.text = "￥" + payment
            } else {
                price?.text = "￥" + total_amount
            }

            addressGet?.text = address

            // Falls back to the pick-up address when no return address is set
            return_address?.let {
                // This runs only for a non-null return address. An empty string also falls back,
                // so "" shows the pick-up address, just as null does through the elvis branch.
                if (return_address?.isNotEmpty() == true) {
                    addressReturn?.text = return_address
                } else {
                    addressReturn?.text = address
                }
            } ?: addressReturn?.setText(address)

            // A null capacity is passed on as 0.
            carInfo?.setText(CommonUtil.buildCarDesc(transmission_name, capacity ?: 0, displacement, transmission))

            // These locals shadow the startTime and endTime fields. They are used only for
            // display, so the period taken from the bus stays untouched.
            val startTime = DateUtil.parseMinuteDate(start_time)
            val endTime = DateUtil.parseMinuteDate(end_time)
            dateGet?.setText(DateTimeUtils.formatMonthDay(startTime))
            timeGet?.setText(DateTimeUtils.formatTime(startTime))
            dateReturn?.setText(DateTimeUtils.formatMonthDay(endTime))
            timeReturn?.setText(DateTimeUtils.formatTime(endTime))
            interval?.setText(DateTimeUtils.formatTimePeriod(startTime, endTime, 0))

            // Only the last row hides its divider. With itemCount 5, position 4 hides it and
            // positions 0 to 3 show it.
            if (position == itemCount - 1) {
                bottomLine?.visibility = View.GONE
            } else {
                bottomLine?.visibility = View.VISIBLE
            }

            setButtonState(status, markId = markid, leftButton = leftButton, rightButton = rightButton)

            // A new listener is set on every bind. A recycled row would otherwise keep acting on
            // the order it showed before.
            val click = Click(this)
            leftButton?.setOnClickListener(click)
            rightButton?.setOnClickListener(click)
        }
    }

    // Shows and labels the action buttons according to the order status
    private fun setButtonState(status: Int, markId: Int, leftButton: TextView?, rightButton: TextView?) {
        // A status not listed below hides both buttons.
        if (status == OrdersBean.ORDER_STATUS_1) {
            // Click chooses its action by comparing the button text, so every label set here must
            // match a string in its when exactly.
            leftButton?.visibility = View.GONE
            rightButton?.visibility = View.VISIBLE
            rightButton?.text = "立即支付"
            leftButton?.text = "修改订单"
        } else if (status == OrdersBean.ORDER_STATUS_2) {
            leftButton?.visibility = View.GONE
            rightButton?.visibility = View.VISIBLE
            rightButton?.text = "再次预订"
        } else if (status == OrdersBean.ORDER_STATUS_4) {
            leftButton?.visibility = View.GONE
            rightButton?.visibility = View.GONE
            rightButton?.text = "修改订单"
        } else if (status == OrdersBean.ORDER_STATUS_5) {
            leftButton?.visibility = View.VISIBLE
            rightButton?.visibility = View.VISIBLE
            leftButton?.text = "提前还车"
            rightButton?.text = "续租"
        } else if (status == OrdersBean.ORDER_STATUS_6) {
            leftButton?.visibility = View.GONE
            rightButton?.visibility = View.VISIBLE
            rightButton?.text = "确认结算"
        } else if (status == OrdersBean.ORDER_STATUS_7) {
            leftButton?.visibility = View.GONE
            // Statuses 7 and 10 offer the comment button only while markId is 0 or less. For
            // example, markId 3 hides both buttons and markId 0 shows it.
            if (markId > 0) {
                rightButton?.visibility = View.GONE
            } else {
                rightButton?.visibility = View.VISIBLE
                rightButton?.text = "评价送积分"
            }
        } else if (status == OrdersBean.ORDER_STATUS_10) {
            leftButton?.visibility = View.GONE
            if (markId > 0) {
                rightButton?.visibility = View.GONE
            } else {
                rightButton?.visibility = View.VISIBLE
                rightButton?.text = "评价送积分"
            }
        } else {
            leftButton?.visibility = View.GONE
            rightButton?.visibility = View.GONE
        }
    }

    /**
     * Returns the context passed to the constructor.
     */
    fun getContext(): Context {
        return context
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_main_order_manager)
    }

    /**
     * Every position uses the single layout that getItemLayouts() returns.
     */
    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    @NBSInstrumented
    private inner class Click : View.OnClickListener {

        /**
         * This stays null only when the no-argument constructor is used. Order ids then go out as
         * null, or as "" for payment.
         */
        private var orderBean: OrdersBean? = null

        constructor()

        constructor(orderBean: OrdersBean) {
            this.orderBean = orderBean
        }

        override fun onClick(v: View?) {
            // The view is cast to TextView because the action is decided by its current label.
            val text: CharSequence = (v as TextView).text
            when {
                (text == "立即支付") -> CashierDeskActivity.start(context, "RENT", orderBean?.orderid ?: "", "订单管理")
                (text == "再次预订") -> {
                    // startTime and endTime are the adapter fields filled by the sticky event, so
                    // they are null until that event arrives. postValue delivers the map later on
                    // the main thread, not at once.
                    val map = HashMap<String, Any?>()
                    map["CHANGE_CONDITION_TIME_START"] = startTime
                    map["CHANGE_CONDITION_TIME_END"] = endTime
                    LiveDataBus.get().with("CHANGE_CONDITION_TIME_KEY").postValue(map)
                    context.startActivity(Intent(context, CarListActivity::class.java))
                }
                (text == "提前还车") -> {
                    val map = HashMap<String, Any?>()
                    map[ORDER_MANAGER_ITEM_ORDER_ID] = orderBean?.orderid
                    map["ORDER_MANAGER_ITEM_GO_WHERE"] = ORDER_MANAGER_ITEM_GO_ADVANCE
                    // Early return and relet share one channel, and the
                    // ORDER_MANAGER_ITEM_GO_WHERE value tells them apart. setValue delivers at
                    // once, so this must run on the main thread, as click handlers do.
                    LiveDataBus.get().with("ORDER_MANAGER_LIST_ITEM_RELET").setValue(map)
                }
                (text == "续租") -> {
                    val map = HashMap<String, Any?>()
                    map[ORDER_MANAGER_ITEM_ORDER_ID] = orderBean?.orderid
                    map["ORDER_MANAGER_ITEM_GO_WHERE"] = ORDER_MANAGER_ITEM_GO_RELET
                    LiveDataBus.get().with("ORDER_MANAGER_LIST_ITEM_RELET").setValue(map)
                }
                (text == "确认结算") -> {
                    val map = HashMap<String, Any?>()
                    map[ORDER_MANAGER_ITEM_ORDER_ID] = orderBean?.orderid
                    map["ORDER_MANAGER_ITEM_GO_WHERE"] = ORDER_MANAGER_ITEM_GO_SETTLEMENT
                    // Settlement uses its own channel, although the map still carries a GO_WHERE
                    // value.
                    LiveDataBus.get().with("ORDER_MANAGER_LIST_ITEM_SETTLEMENT").setValue(map)
                }
                (text == "评价送积分") -> {
                    val map = HashMap<String, Any?>()
                    // The map is posted before SendCommentActivity starts, on the same channel key
                    // it is sent with.
                    map["SEND_COMMENT_ORDER_ID"] = orderBean?.orderid
                    map["SEND_COMMENT_OWNER_ID"] = orderBean?.ownerid
                    LiveDataBus.get().with("SEND_COMMENT_MAP_KEY").setValue(map)
                    context.startActivity(Intent(context, SendCommentActivity::class.java))
                }
                (text == "修改订单") -> {
                    val intent = Intent(context, OrderDetailActivity::class.java)
                    // LOCATION_MODIFY set to true asks OrderDetailActivity to open for this order
                    // id with a modify flag.
                    intent.putExtra("LOCATION_MODIFY", true)
                    intent.putExtra("ORDER_ID", orderBean?.orderid)
                    context.startActivity(intent)
                }
            }
        }
    }
}
