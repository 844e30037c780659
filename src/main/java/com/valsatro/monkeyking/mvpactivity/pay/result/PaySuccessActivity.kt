/*
 * Shows a payment or booking success page whose title, text and buttons depend on pay_type in the
 * PayInfoBean passed under "PAY_RESULT". initData reads that bean, looks up deposits in the order
 * details by key, and calls setupByPayType. A missing type is treated as 0, which leaves the
 * layout as inflated. Both buttons go through onClick. The positive button opens the comment
 * screen unless the type is 12, in which case it opens the order detail. The negative button
 * always opens the order detail. Each destination finishes this activity after launching.
 */
package com.valsatro.monkeyking.mvpactivity.pay.result

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.bean.DepositBean
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.PayInfoBean
import com.valsatro.library.util.CommonUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.orderdetail.OrderDetailActivity
import com.valsatro.monkeyking.mvpactivity.sendcomment.SendCommentActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 支付成功页面
 */
@NBSInstrumented
class PaySuccessActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_success
    }
    override fun initTitle() {
        setMainTitle("支付成功")
    }

    override fun initViews() {}

    override fun initListeners() {
        // !! throws if the layout lacks either button. Both buttons share this activity as
        // listener, so onClick tells them apart by view id.
        findViewById<Button>(R.id.negativeSucc)!!.setOnClickListener(this)
        findViewById<Button>(R.id.positiveSucc)!!.setOnClickListener(this)
    }

    /**
     * Filled by initData; null when the extra is missing, in which case the navigation methods
     * fall back to blank values or a null order id.
     */
    private var orderDetail: OrderDetailResult? = null
    private var payResult: Int? = null
    private var payType: Int? = null
    private var carDeposit: DepositBean? = null
    private var illegalDeposit: DepositBean? = null
    private var rentDeposit: DepositBean? = null
    override fun initData() {
        val temp = intent.getSerializableExtra("PAY_RESULT") as PayInfoBean?
        orderDetail = temp?.order_info
        payResult = temp?.pay_result
        payType = temp?.pay_type
        // Each deposit is found in the order details by its key string.
        rentDeposit = CommonUtil.findDeposit(orderDetail, "RENT")
        carDeposit = CommonUtil.findDeposit(orderDetail, "DEPOSIT_FOR_CAR")
        illegalDeposit = CommonUtil.findDeposit(orderDetail, "DEPOSIT_FOR_ILLEGAL")

        // A null type becomes 0, which hits the empty else branch and leaves the inflated layout
        // unchanged.
        setupByPayType(if (payType == null) 0 else payType!!)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        val id = v?.id

        if (id == R.id.positiveSucc) {
            // This uses the same null-to-0 rule as initData. For type 12 the positive button,
            // relabelled in setupByPayType, opens the order detail instead of comments.
            if ((if (payType == null) 0 else payType!!) != 12)
                goSendComment()
            else
                goOrderDetail()
        } else if (id == R.id.negativeSucc){
            goOrderDetail()
        }
        // Closes the instrumentation bracket opened at the start of onClick, and then the click is
        // tracked.
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SuppressLint("SetTextI18n")
    private fun setupByPayType(type: Int) {
        // Every listed type sets the page title and tvTitle. The types differ in which views they
        // hide and in the text they set. For example, type 3 shows bookSuccPromptLayout and hides
        // succBtnLayout, while types 1, 2, 4, 5 and 12 hide the prompt.
        when (type) {
            1 -> {
                setMainTitle("支付成功")
                findViewById<TextView>(R.id.tvTitle)!!.setText("支付成功")

                findViewById<LinearLayout>(R.id.bookSuccPromptLayout)!!.visibility = View.GONE

                // Types 1 and 2 are identical: an empty description in color_3, and the positive
                // button hidden so only the negative one remains.
                findViewById<TextView>(R.id.tvDescription)!!.setText("")
                findViewById<TextView>(R.id.tvDescription)!!.setTextColor(ContextCompat.getColor(this,R.color.color_3))
                findViewById<Button>(R.id.positiveSucc)!!.visibility = View.GONE
            }
            2 -> {
                setMainTitle("支付成功")
                findViewById<TextView>(R.id.tvTitle)!!.setText("支付成功")

                findViewById<LinearLayout>(R.id.bookSuccPromptLayout)!!.visibility = View.GONE

                findViewById<TextView>(R.id.tvDescription)!!.setText("")
                findViewById<TextView>(R.id.tvDescription)!!.setTextColor(ContextCompat.getColor(this,R.color.color_3))
                findViewById<Button>(R.id.positiveSucc)!!.visibility = View.GONE
            }
            3 -> {
                setMainTitle("预订成功")
                findViewById<TextView>(R.id.tvTitle)!!.setText("预订成功")
                findViewById<TextView>(R.id.tvDescription)!!.setText("")
                // Hiding the whole button row means neither click path can be reached for type 3.
                findViewById<LinearLayout>(R.id.succBtnLayout)!!.visibility = View.GONE


                findViewById<LinearLayout>(R.id.bookSuccPromptLayout)!!.visibility = View.VISIBLE
            }
            4 -> {
                setMainTitle("支付成功")
                findViewById<TextView>(R.id.tvTitle)!!.setText("支付成功")
                // Type 4 keeps both buttons, so its positive button leads to the comment screen.
                // Type 5 below hides the positive button.
                findViewById<TextView>(R.id.tvDescription)!!.setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.bookSuccPromptLayout)!!.visibility = View.GONE
            }
            5 -> {
                setMainTitle("支付成功")
                findViewById<TextView>(R.id.tvTitle)!!.setText("支付成功")
                findViewById<TextView>(R.id.tvDescription)!!.setVisibility(View.GONE)
                findViewById<Button>(R.id.positiveSucc)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.bookSuccPromptLayout)!!.visibility = View.GONE
            }
            12 -> {
                setMainTitle("支付成功")
                findViewById<TextView>(R.id.tvTitle)!!.setText("支付成功")
                // For type 12 the negative button is hidden, and the positive one becomes the only
                // button, labelled to view the order.
                val btnMarkDetial = findViewById<Button>(R.id.negativeSucc)!!
                btnMarkDetial.visibility = View.GONE
                val btnNegative = findViewById<Button>(R.id.positiveSucc)!!
                btnNegative.setText("查看订单")
                // The cast needs the button's parent to be a LinearLayout, or it throws. Zeroing
                // leftMargin lets the lone button start at the row's edge.
                val lp = btnNegative.getLayoutParams() as LinearLayout.LayoutParams
                lp.leftMargin = 0
                btnNegative.setLayoutParams(lp)
                findViewById<LinearLayout>(R.id.bookSuccPromptLayout)!!.visibility = View.GONE

            }
            else -> {
            }
        }
    }
    private fun goSendComment() {
        // Each order field falls back to an empty string, or to 0 for capacity, so a null
        // orderDetail still opens the comment screen with blank values.
        val transmission_name = orderDetail?.transmission_name ?: ""
        val capacity = orderDetail?.capacity ?: 0
        val displacement = orderDetail?.displacement ?: ""
        val transmission = orderDetail?.transmission ?: ""
        val order_id = orderDetail?.orderid ?: ""
        val ownerid = orderDetail?.ownerid ?: ""
        val type = orderDetail?.type ?: ""
        SendCommentActivity.start(this@PaySuccessActivity,
                order_id,
                ownerid,
                type,
                transmission_name,
                capacity,
                displacement,
                transmission)
        // Finishing removes this page from the back stack once the comment screen is launched.
        finish()
    }
    private fun goOrderDetail() {
        val intent = Intent(this@PaySuccessActivity, OrderDetailActivity::class.java)
        // orderid may be null when no order was passed, and the extra is then null.
        intent.putExtra("ORDER_ID", orderDetail?.orderid)
        // Assigning flags replaces any earlier flags before SINGLE_TOP is added. Together,
        // CLEAR_TOP and SINGLE_TOP reuse an existing OrderDetailActivity in the task: they remove
        // the activities above it and deliver the intent to it instead of creating a new instance.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        // Starts tracing before super.onCreate; the lifecycle overrides below wrap their super
        // calls with matching begin and end markers.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

}
